/*
 * Running totals per key, where a missing key reads as 0, so Add("x",2) twice gives Get("x") 4.
 */
package CustomReports;

import java.util.Hashtable;

class MyHashTable extends Hashtable<String, Double>
{
	public void Add(String key, double value)
	{
		put(key, Get(key) + value);
	}

	public double Get(String key)
	{
		Double d = get(key);
		if (d == null)
			return (0d);
		return (d);
	}
}
