/*
 * A package-private class with a public method; the export test expects its jar to yield no tests.
 */
package samples.hidden;

class Hidden {

	public void run() {
	}
}
