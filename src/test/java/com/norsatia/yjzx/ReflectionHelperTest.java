/*
 * Tests ReflectionHelper against this class's own public members. Execute calls a named static
 * method with its arguments packed into one separator-joined text, G lists method names, and
 * ReadStaticField reads a static field. Every answer is JSON text, where isSuccess tells whether
 * the call worked and res holds the result or a failure message.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ReflectionHelperTest {

    public static String Greeting = "hello";

    /**
     * Target for Execute: each text piece has to be converted to the matching parameter type (int,
     * long, float, double, String) before the call can succeed.
     */
    public static String Describe(int count, long total, float ratio, double price, String note) {
        return count + "/" + total + "/" + ratio + "/" + price + "/" + note;
    }

    public String Instance() {
        return "instance";
    }

    private static final String SELF = ReflectionHelperTest.class.getName();

    @Test
    public void executeConvertsArgumentsAndReportsFailures() throws Exception {
        // 40000000000 is past the int range, so the call only passes if the second piece becomes a
        // long; the empty piece after the last separator arrives as an empty note, hence the
        // trailing slash.
        JSONObject ok = new JSONObject(ReflectionHelper.Execute(SELF, "Describe", "3*#7370#40000000000*#7370#0.5*#7370#9.75*#7370#"));
        assertTrue(ok.getBoolean("isSuccess"));
        assertEquals("3/40000000000/0.5/9.75/", ok.getString("res"));

        JSONObject missing = new JSONObject(ReflectionHelper.Execute(SELF, "Nothing", ""));
        assertFalse(missing.getBoolean("isSuccess"));
        assertTrue(missing.getString("res").startsWith("not found method.method name:Nothing we have:"));

        // Instance is not static, and Execute is expected to fail on it.
        assertFalse(new JSONObject(ReflectionHelper.Execute(SELF, "Instance", "")).getBoolean("isSuccess"));
        // Two pieces for five parameters must fail too.
        assertFalse(new JSONObject(ReflectionHelper.Execute(SELF, "Describe", "3*#7370#4")).getBoolean("isSuccess"));
    }

    @Test
    public void listsMethodsAndReadsStaticFields() throws Exception {
        assertTrue(ReflectionHelper.G(SELF).contains("Describe,"));

        JSONObject field = new JSONObject(ReflectionHelper.ReadStaticField(SELF, "Greeting", ""));
        assertTrue(field.getBoolean("isSuccess"));
        assertEquals("hello", field.getString("res"));

        JSONObject absent = new JSONObject(ReflectionHelper.ReadStaticField(SELF, "Nothing", ""));
        assertFalse(absent.getBoolean("isSuccess"));
        assertTrue(absent.getString("res").startsWith("not found field."));
    }
}
