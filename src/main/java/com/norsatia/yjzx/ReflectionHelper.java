/*
 * Calls static methods and reads static fields by class and member name, and turns each outcome
 * into a JSON string with "isSuccess" and "res" keys. Execute finds a public method by name,
 * converts the star-separated string arguments to its declared parameter types through Convert,
 * and invokes it with no target object. A failed lookup or a thrown exception becomes isSuccess
 * false rather than escaping. Errors while building the JSON can still propagate.
 */
package com.norsatia.yjzx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper {

    /**
     * Maps one string argument to its parameter type. Numeric primitives and their wrappers are
     * parsed, e.g. "42" for an int parameter becomes Integer 42. Any other type, such as String,
     * receives the text unchanged. A non-numeric value throws NumberFormatException, which Execute
     * reports as a failure.
     */
    static Object Convert(Class<?> parameterType, String value)
    {
        Object _res = value;

        String _type = parameterType.getName();

        if (_type == int.class.getName() || _type == Integer.class.getName())
        {
            _res = Integer.parseInt(value);
        }
        else if (_type == long.class.getName() || _type == Long.class.getName())
        {
            _res = Long.parseLong(value);
        }
        else if (_type == float.class.getName() || _type == Float.class.getName())
        {
            _res = Float.parseFloat(value);
        }
        else if (_type == double.class.getName() || _type == Double.class.getName())
        {
            _res = Double.parseDouble(value);
        }

        return _res;
    }


    /**
     * 反射调用java
     * @param className 类名
     * @param methodName 方法名字
     * @param params java参数
     * @return 是否成功，返回值
     */
    public static String Execute(String className, String methodName, String params) throws JSONException {

        JSONObject _json = new JSONObject();
        StringBuilder _sb = new StringBuilder();

        try
        {
            Class<?> cla = Class.forName(className);

            // Only the first public method whose name matches is used. getMethods returns methods
            // in no particular order, so with overloads the chosen one is not fixed. Each name
            // checked before the match is recorded in _sb for the not-found message.
            for (Method m : cla.getMethods())
            {
                _sb.append(m.getName());

                if (m.getName().equals(methodName))
                {
                    // With an empty params string the array stays null, which invoke treats as no
                    // arguments, so only zero-parameter methods succeed in that case.
                    Object[] _params = null;

                    if (params.length() > 0)
                    {
                        // The separator is a regex, so the star is escaped. The -1 limit keeps
                        // trailing empty pieces. Fewer pieces than parameters throws
                        // ArrayIndexOutOfBoundsException, which is reported through the catch.
                        String[] args = params.split("\\*#7370#", -1);

                        Class<?>[] parameterTypes = m.getParameterTypes();

                        _params = new Object[parameterTypes.length];

                        for (int i = 0; i < parameterTypes.length; i++)
                        {
                            _params[i] = Convert(parameterTypes[i], args[i]);
                        }
                    }

                    // The null target means the method must be static. An instance method throws
                    // here and ends up in the catch block as a failure.
                    Object res = m.invoke(null, _params);

                    _json.put("isSuccess", true);
                    _json.put("res", "");

                    if (res != null)
                    {
                        _json.put("res", res.toString());
                    }

                    break;
                }

                _sb.append(";");
            }
        }catch (Exception e)
        {
            _json.put("isSuccess", false);
            _json.put("res", e.toString());
        }

        // An empty object means neither the match branch nor the catch block ran, i.e. no public
        // method had the requested name.
        if (_json.length() == 0)
        {
            _json.put("isSuccess", false);
            _json.put("res", "not found method." + "method name:" + methodName + " we have:" + _sb.toString());
        }


        return _json.toString();
    }

    /**
     * 通过类名，获取方法名。
     */
    public static String G(String className) throws ClassNotFoundException {

        // Builds a comma-joined list of public method names, inherited ones included, with a
        // trailing comma, e.g. "a,b,". An unknown class propagates ClassNotFoundException to the
        // caller.
        String methodNames = "";

        Class<?> cla = Class.forName(className);
        for (Method m : cla.getMethods()) {
            methodNames += m.getName();
            methodNames += ",";
        }

        return methodNames;

    }

    /**
     * 读取静态变量
     * @param className 类名
     * @param fieldName 变量名字
     * @param params 参数
     * @return 返回是否读取成功，变量具体值
     */
    public static String ReadStaticField(String className, String fieldName, String params) throws JSONException {

        JSONObject _json = new JSONObject();
        StringBuilder _sb = new StringBuilder();

        try
        {
            Class<?> cla = Class.forName(className);

            // getDeclaredFields covers only fields declared on this class, not inherited ones.
            // Reading a private field, reading an instance field with the null target, or getting
            // a null value (whose toString throws) is reported as isSuccess false.
            for (Field f : cla.getDeclaredFields())
            {
                _sb.append(f.getName());
                _sb.append(";");

                if (f.getName().equals(fieldName))
                {
                    Object value = f.get(null);

                    _json.put("isSuccess", true);
                    _json.put("res", value.toString());

                    break;
                }

            }

        }catch (Exception e)
        {
            _json.put("isSuccess", false);
            _json.put("res", e.toString());
        }

        if (_json.length() == 0)
        {
            _json.put("isSuccess", false);
            _json.put("res", "not found field." + "field name:" + fieldName + " we have:" + _sb.toString());
        }

        return _json.toString();
    }


}
