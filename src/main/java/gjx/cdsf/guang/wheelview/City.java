package gjx.cdsf.guang.wheelview;

/**
 * One city of a province in the location JSON.
 */
public class City {
	public String name;
	public int code;

	@Override
	public String toString() {
		return name;
	}
}
