/*
 * Declares a public class that has no fields or methods.
 */
package raltelix.halarada.sckp;

public class MyInstanceIDListener {
}
