/*
 * Recursively turns org.json values into plain Java collections: arrays become ArrayList and
 * objects become JsonMap at every depth of nesting, while other values are kept as they are.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonConverter
{
	public static ArrayList toList(JSONArray array) throws JSONException
	{
		ArrayList list = new ArrayList();
        int i = 0;
        while (i < array.length())
        {
            Object value = array.get(i);
        	if (value instanceof JSONArray)
            {
            	// Unlike toMap, elements equal to JSONObject.NULL are added unchanged rather than
            	// turned into null.
            	value = toList((JSONArray)value);
            }
            else if (value instanceof JSONObject)
            {
            	value = toMap((JSONObject)value);
            }
            list.add(value);
            i++;
        }
        
        return list;
	}
	
	public static JsonMap toMap(JSONObject object) throws JSONException
	{
		JsonMap map = new JsonMap(0);
		
        // Entries follow the JSONObject's key iteration order, and JSONObject.NULL values are
        // stored as Java null.
        Iterator keys = object.keys();
        while (keys.hasNext())
        {
            String key = (String)keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray)
            {
                value = toList((JSONArray)value);
            }
            else if (value instanceof JSONObject)
            {
                value = toMap((JSONObject)value);
            }
            else if (value.equals(JSONObject.NULL))
            {
            	value = null;
            }
            map.put(key, value);
        }
        
        return map;
	}
}
