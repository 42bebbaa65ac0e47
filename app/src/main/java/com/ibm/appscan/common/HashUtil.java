package com.ibm.appscan.common;

/**
 * Hash code utility class.
 * 
 * This class contains methods that compute a hash code for a variety of data
 * types.  In addition, an initial seed value is also provided as a
 * starting point in these calculations.
 */
public class HashUtil {
   
  /**
   * Useful seed value constant representing a prime number (23).
   */
  public static final int SEED = 23;

  /**
   * Each step multiplies the running hash by 37 before adding the value, so the order in which
   * fields are combined changes the result.
   */
  private static final int ODD_PRIME_NUMBER = 37;

  private static int firstTerm( int aSeed ){
    return ODD_PRIME_NUMBER * aSeed;
  }

  /**
   * Return a hash code for boolean, given a seed.
   * 
   * @param aSeed the seed
   * @param aBoolean the boolean
   * @return the hash code
   */
  public static int hash( int aSeed, boolean aBoolean ) {
	return firstTerm(aSeed) + (aBoolean ? 1 : 0);
  }

  /**
   * Return a hash code for char, given a seed.
   * 
   * @param aSeed the seed
   * @param c the character
   * @return the hash code
   */
  public static int hash( int aSeed , char c ) {
	// Example: hash(23, 'A') = 37 * 23 + 65 = 851 + 65 = 916.
	return firstTerm(aSeed) + (int) c;
  }

  /**
   * Return a hash code for char[], given a seed.
   * 
   * @param aSeed the seed
   * @param chars the characters
   * @return the hash code
   */
  public static int hash( int aSeed , char[] chars ) {
	// An empty array returns the seed unchanged.
	int ret = aSeed;
    for (int i = 0; i < chars.length; ++i) {
      ret = hash( ret, chars[i] );
    }

	return ret;
  }

  /**
   * Return a hash code for an int, given a seed.
   * 
   * @param aSeed the seed
   * @param i the integer
   * @return the hash code
   */
  public static int hash( int aSeed , int i ) {
    /*
     * Implementation Note
     * Note that byte and short are handled by this method, through
     * implicit conversion.
     */
    return firstTerm(aSeed) + i;
  }

  /**
   * Return a hash code for a long, given a seed.
   * 
   * @param aSeed the seed
   * @param l the long
   * @return the hash code
   */
  public static int hash( int aSeed , long l ) {
    // Folds the high and low 32 bits together, the same way Long.hashCode does. int arithmetic
    // wraps silently on overflow.
    return firstTerm(aSeed) + (int)(l ^ (l >>> 32));
  }
  
  /**
   * Return a hash code for a float, given a seed.
   * 
   * @param aSeed the seed
   * @param f the float
   * @return the hash code
   */
  public static int hash( int aSeed , float f ) {
    // floatToIntBits maps every NaN to one bit pattern, so all NaNs hash alike. 0.0f and -0.0f
    // hash differently.
    return hash( aSeed, Float.floatToIntBits(f) );
  }

  /**
   * Return a hash code for a double, given a seed.
   * 
   * @param aSeed the seed
   * @param d the double
   * @return the hash code
   */
  public static int hash( int aSeed , double d ) {
    // Uses the long overload, so the 64 bits are folded in the same way.
    return hash( aSeed, Double.doubleToLongBits(d) );
  }
}
