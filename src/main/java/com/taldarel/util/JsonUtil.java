/*
 * Builds an instance of a given class from a JSONObject by reflection, reading each non-static
 * field declared directly on that class under its own name as the JSON key. Each value is
 * converted by the field's type: List fields and nested objects recurse through decode, String[]
 * fields are copied element by element, and scalars pass through toType to fit number and char
 * types. The collected values then go to a public constructor. Any exception prints its stack
 * trace and makes decode return null.
 */
package com.taldarel.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

  public static Object decode(Class<?> clz, JSONObject jso) {
    Object obj = null;
    try {
      // getDeclaredFields skips inherited fields, and static fields are dropped next, so only this
      // class's instance fields reach the constructor.
      Field[] fields = clz.getDeclaredFields();
      List<Field> own = new ArrayList<Field>();
      for ( Field f : fields ) {
        if ( !Modifier.isStatic( f.getModifiers() ) ) {
          own.add( f );
        }
      }
      fields = own.toArray( new Field[0] );
      Object[] contents = new Object[fields.length];

      for ( int i = 0; i < fields.length; i++ ) {
        // Only a field declared exactly as List takes this branch; a field typed ArrayList would
        // fall through to the nested-object decode below.
        if ( fields[i].getType().equals( List.class ) ) {
          JSONArray jsa = jso.getJSONArray( fields[i].getName() );
          Type type = fields[i].getGenericType();

          // A raw List has no type argument to decode elements by, so the field gets null.
          if ( type instanceof ParameterizedType ) {
            ParameterizedType pt = (ParameterizedType) type;
            // A wildcard or nested generic argument is not a Class, so this cast throws and decode
            // returns null.
            Class genericClazz = (Class) pt.getActualTypeArguments()[0];

            List con = new ArrayList();
            for ( int j = 0; j < jsa.length(); j++ ) {
              // Elements of these types are converted directly; any other element type must be a
              // JSONObject, or getJSONObject throws.
              if ( genericClazz.equals( Integer.class ) || genericClazz.equals( String.class ) ||
                      genericClazz.equals( Long.class ) || genericClazz.equals( Double.class ) || genericClazz.equals( Float.class ) ||
                      genericClazz.equals( Boolean.class ) ||
                      genericClazz.equals( Character.class ) || genericClazz.equals( Object.class ) ) {
                con.add( toType( genericClazz, jsa.get( j ) ) );
              } else {
                con.add( decode( genericClazz, jsa.getJSONObject( j ) ) );
              }
            }
            contents[i] = con;
          } else {
            contents[i] = null;
          }

        } else {
          if ( fields[i].getType().equals( String[].class ) ) {
            JSONArray jsa = jso.optJSONArray( fields[i].getName() );
            int size = jsa.length();
            String[] arrayStr = new String[size];
            for ( int j = 0; j < size; j++ ) {
              // optString turns non-string elements into text, so a JSON 5 becomes "5".
              arrayStr[j] = jsa.optString( j );
            }
            contents[i] = arrayStr;

          } else {

            // Primitive fields join this branch so toType can narrow the parsed number, for
            // example 3.7 into an int field becomes 3.
            if ( fields[i].getType().equals( Integer.class ) || fields[i].getType().equals( String.class ) ||
                    fields[i].getType().equals( Long.class ) || fields[i].getType().equals( Double.class ) || fields[i].getType().equals( Float.class ) ||
                    fields[i].getType().isPrimitive() || fields[i].getType().equals( Boolean.class ) ||
                    fields[i].getType().equals( Character.class ) || fields[i].getType().equals( Object.class ) ) {
              contents[i] = toType( fields[i].getType(), jso.get( fields[i].getName() ) );
            } else {
              // A missing key or non-object value makes getJSONObject throw, which ends the whole
              // decode with null.
              contents[i] = decode( fields[i].getType(), jso.getJSONObject( fields[i].getName() ) );
            }
          }
        }
      }

      // Values are passed to the first public constructor in field declaration order
      Constructor[] cons = clz.getConstructors();
      // Field values are passed positionally, so the first public constructor must take exactly
      // one parameter per declared instance field, in declaration order, each assignable from the decoded
      // value.
      obj = cons[0].newInstance( contents );
      return obj;

    } catch ( Exception e ) {
      // The exception is not rethrown, so callers see only a null result.
      e.printStackTrace();
    }
    return obj;
  }

  // A JSON number takes the declared number type, and a one-letter string becomes a char.
  private static Object toType(Class<?> clz, Object val) {
    if ( val instanceof Number ) {
      Number num = (Number) val;
      if ( clz.equals( Integer.class ) || clz.equals( int.class ) ) {
        return num.intValue();
      } else if ( clz.equals( Long.class ) || clz.equals( long.class ) ) {
        return num.longValue();
      } else if ( clz.equals( Double.class ) || clz.equals( double.class ) ) {
        return num.doubleValue();
      } else if ( clz.equals( Float.class ) || clz.equals( float.class ) ) {
        return num.floatValue();
      } else if ( clz.equals( short.class ) ) {
        return num.shortValue();
      } else if ( clz.equals( byte.class ) ) {
        return num.byteValue();
      }
    } else if ( ( clz.equals( Character.class ) || clz.equals( char.class ) ) && val instanceof String && ( (String) val ).length() == 1 ) {
      return ( (String) val ).charAt( 0 );
    }
    // Values with no matching conversion, such as booleans, strings or a number for a Short
    // wrapper, are returned unchanged.
    return val;
  }
}
