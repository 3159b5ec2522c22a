/*
 * A public class with no test methods; exporting its jar yields nothing.
 */
package samples.none;

public class Helper {

	public void help() {
	}
}
