/*
 * Declares an empty class with no members or behaviour.
 */
package raltelix.halarada.sckp;

public class RegistrationIntentService
{
}
