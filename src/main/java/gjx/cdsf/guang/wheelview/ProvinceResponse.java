/*
 * Province entry parsed from JSON: name, numeric code, and cities; toString yields the name.
 */
package gjx.cdsf.guang.wheelview;

import java.util.ArrayList;
import java.util.List;

public class ProvinceResponse {
	public String name;
	public int code;
	public List<City> cities = new ArrayList<City>();

	@Override
	public String toString() {
		return name;
	}
}
