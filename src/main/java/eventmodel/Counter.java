/*
 * Holds a single int count, set only through the constructor.
 */
package eventmodel;

public final class Counter {

  private int count;


  public Counter(int count) {
    this.count = count;
  }

}
