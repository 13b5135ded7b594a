/*
 * Tests for JsonUtil.decode: each builds a JSONObject from single-quoted JSON text, decodes it
 * against a small class and checks the resulting fields. Cases cover nested objects, arrays,
 * generic lists, boxed and primitive numbers, characters, booleans, and a null result when
 * decoding fails.
 */
package com.taldarel.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilTest {

  public static class Pet {
    String name;
    public Pet( String name ) { this.name = name; }
  }

  public static class Owner {
    String name; Pet pet; String[] tags; List<String> notes; List<Pet> pets;
    public Owner( String name, Pet pet, String[] tags, List<String> notes, List<Pet> pets ) {
      this.name = name; this.pet = pet; this.tags = tags; this.notes = notes; this.pets = pets;
    }
  }

  public static class Typed {
    /**
     * Static and outside the constructor, yet the typed test still expects decode to succeed
     * without a 'MAX' key.
     */
    static final int MAX = 9;
    Long id; Double price; Float rate; Character grade; List<Long> longs; List<Double> doubles;
    int n; double d; char c; boolean b; Boolean ok; List<Boolean> flags;
    /**
     * Each JSON number must take the parameter's declared type: 7 becomes a Long for id but an int
     * for n.
     */
    public Typed( Long id, Double price, Float rate, Character grade, List<Long> longs, List<Double> doubles,
        int n, double d, char c, boolean b, Boolean ok, List<Boolean> flags ) {
      this.id = id; this.price = price; this.rate = rate; this.grade = grade; this.longs = longs; this.doubles = doubles;
      this.n = n; this.d = d; this.c = c; this.b = b; this.ok = ok; this.flags = flags;
    }
  }

  /**
   * Has only a no-argument constructor; the last test expects null here although 'name' is
   * present.
   */
  public static class NoArgs {
    String name;
    public NoArgs() { }
  }

  static final String OWNER = "{'name':'Ann','pet':{'name':'Rex'},'tags':['a','b'],'notes':['x','y'],"
      + "'pets':[{'name':'Tom'},{'name':'Kit'}]}";

  @Test
  public void decodesNestedObjectsArraysAndLists() {
    Owner o = (Owner) JsonUtil.decode( Owner.class, new JSONObject( OWNER ) );
    assertEquals( "Ann", o.name );
    assertEquals( "Rex", o.pet.name );
    assertArrayEquals( new String[] { "a", "b" }, o.tags );
    assertEquals( Arrays.asList( "x", "y" ), o.notes );
    assertEquals( "Tom", o.pets.get( 0 ).name );
    assertEquals( "Kit", o.pets.get( 1 ).name );
  }

  @Test
  public void numbersAndLettersTakeDeclaredTypes() {
    Typed t = (Typed) JsonUtil.decode( Typed.class,
        new JSONObject( "{'id':7,'price':9.5,'rate':2.5,'grade':'x','longs':[1,2],'doubles':[3,4],"
        + "'n':7,'d':9.5,'c':'x','b':true,'ok':false,'flags':[true]}" ) );
    assertEquals( Long.valueOf( 7 ), t.id );
    assertEquals( Double.valueOf( 9.5 ), t.price );
    assertEquals( Float.valueOf( 2.5f ), t.rate );
    assertEquals( Character.valueOf( 'x' ), t.grade );
    assertEquals( Arrays.asList( 1L, 2L ), t.longs );
    // JSON 3 and 4 are integers, so they must be turned into 3.0 and 4.0, since an Integer never
    // equals a Double.
    assertEquals( Arrays.asList( 3.0, 4.0 ), t.doubles );
    assertEquals( 7, t.n );
    assertEquals( 9.5, t.d, 0 );
    assertEquals( 'x', t.c );
    assertTrue( t.b );
    assertFalse( t.ok );
    assertEquals( Arrays.asList( true ), t.flags );
  }

  @Test
  public void failuresGiveNull() {
    for ( String key : new String[] { "pets", "tags" } ) {
      // A fresh object is built each pass because remove mutates it, so each pass lacks exactly
      // one key.
      JSONObject jso = new JSONObject( OWNER );
      jso.remove( key );
      // The removed key is the assertion message, naming which case failed.
      assertNull( key, JsonUtil.decode( Owner.class, jso ) );
    }
    assertNull( JsonUtil.decode( NoArgs.class, new JSONObject( "{'name':'Ann'}" ) ) );
  }
}
