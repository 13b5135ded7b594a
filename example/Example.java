/*
 * Command-line demo: parses one JSON argument, has JsonUtil build a Team with nested Person
 * values, and prints every field, or null when decoding fails.
 */
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.taldarel.util.JsonUtil;

// Decodes the JSON object given as the first argument into a Team and prints its fields.
public class Example {

  public static class Person {
    String name;
    public Person( String name ) { this.name = name; }
    /**
     * Returning the name makes members and lead print readably, e.g. members=[Ann, Bo].
     */
    public String toString() { return name; }
  }

  public static class Team {
    String name; Long id; String[] tags; List<String> notes; List<Person> members; Person lead;
    public Team( String name, Long id, String[] tags, List<String> notes, List<Person> members, Person lead ) {
      this.name = name; this.id = id; this.tags = tags; this.notes = notes; this.members = members; this.lead = lead;
    }
  }

  public static void main( String[] args ) {
    // A missing first argument throws before decoding starts.
    Team t = (Team) JsonUtil.decode( Team.class, new JSONObject( args[0] ) );
    // Arrays.toString is needed because an array's own toString shows no elements.
    System.out.println( t == null ? "null" : "name=" + t.name + " id=" + t.id + " tags=" + Arrays.toString( t.tags )
        + " notes=" + t.notes + " members=" + t.members + " lead=" + t.lead );
  }
}
