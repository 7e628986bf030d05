/*
 * Class with only a public no-argument constructor; its instances hold no data.
 */
package app.model;

public class PlainMarker {
    public PlainMarker() {
    }
}
