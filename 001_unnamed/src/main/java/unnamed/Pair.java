/*
 * Immutable pair of values with null-aware equality and hashing, so it can serve as a map key;
 * toString gives "[first,second]".
 */
package unnamed;

import java.io.Serializable;

public final class Pair implements Serializable {
  public final Object first;
  public final Object second;
  
  public Pair(Object first, Object second)
  {
	this.first = first;
    this.second = second;
  }
  
  private static boolean objectsEqual(Object a, Object b)
  {
    if (a == null) {
      return b == null;
    }
    return a.equals(b);
  }
 
  public final boolean equals(Object o)
  {
    if (o instanceof Pair) {
      return (objectsEqual(this.first, ((Pair)o).first)) && (objectsEqual(this.second, ((Pair)o).second));
    }
 
    return false;
  }
 
  private static int hashOrZero(Object o)
  {
    return o == null ? 0 : o.hashCode();
  }
  
  public final int hashCode()
  {
    // Order matters: hashes 1 and 2 give 1*7219+2 = 7221, while swapped they give 2*7219+1 =
    // 14439.
    return hashOrZero(this.first) * 7219 + hashOrZero(this.second);
  }
  
  public final String toString()
  {
	  StringBuilder sb = new StringBuilder();
    sb.append("[").append(this.first).append(",").append(this.second)
      .append("]");
    return sb.toString();
  }
}
