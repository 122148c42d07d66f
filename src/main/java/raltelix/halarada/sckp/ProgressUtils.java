/*
 * Converts between playback milliseconds and whole percentages, and formats a duration as text,
 * working in whole seconds.
 */
package raltelix.halarada.sckp;

public class ProgressUtils{
	public int scaleByPercent(int percent, int totalDuration)    {     
		   // Integer division comes first, so the result is always a multiple of 1000. For
		   // example, totalDuration 2500 at 50 gives 2 * 0.5 = 1.0, which becomes 1000.
		   return (int) (totalDuration/1000 * (percent/100.0)) * 1000;
	}
	/**
	 * Both values are cut to whole seconds before dividing: 1500 of 3000 ms gives 1 / 3, so 33. A
	 * total under 1000 ms makes the divisor 0. Zero displayed seconds then gives NaN, read as 0,
	 * and any other value gives Infinity, read as Integer.MAX_VALUE.
	 */
	public int percentOf(long displayedDuration, long totalDuration){
		Double percentValue = 0.0;     
		int displayedDurationInt = (int) (displayedDuration / 1000);  
		int totalDurationInt = (int) (totalDuration / 1000);     
		percentValue = ((double) displayedDurationInt / totalDurationInt) * 100;     
		return percentValue.intValue(); 
	}
	// Formats milliseconds as [h:]m:ss
	public String formatDuration(long duration)     {         
		// Minutes are not padded: 3725000 ms is 1 hour, 2 minutes and 5 seconds, printed as
		// 1:2:05.
		int hours = (int) (duration / 3600000L);         
		duration = duration % 3600000L;         
		int minutes = (int) (duration / 60000L);         
		duration = duration % 60000L;         
		int seconds = (int) (duration / 1000L);                 
		
		StringBuffer buffer = new StringBuffer();         
		if (hours > 0) {             
			buffer.append(hours);             
			buffer.append(":");         
		}                 
		buffer.append(minutes);         
		buffer.append(":");         
		if (seconds < 10) {             
			buffer.append("0");             
			buffer.append(seconds);         
		} else {             
			buffer.append(seconds);         
		}                 
		return buffer.toString(); 
	} 

}
