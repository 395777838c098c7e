/*
 * Logging entry points that each return -1; logCaller and logCallerWarn also format the calling
 * frame as Class.method(Line:n) without using the string.
 */
package cn.dalvero.rent.util;

import java.util.Locale;

public class Logger
{
	public static int logCaller(String tag)
	{
		formatElement(getCallerElement());
		return -1;
	}

	public static int logDebug(String tag, String content)
	{
		return -1;
	}

	public static int logException(String tag, String heading, Throwable tr)
	{
		return -1;
	}

	public static int logFormat(String tag, Object... args)
	{
		return -1;
	}

	private static StackTraceElement getCallerElement()
	{
		// The fixed index assumes exactly one logger method between the caller and this one.
		return Thread.currentThread().getStackTrace()[4];
	}

	private static String formatElement(StackTraceElement element)
	{
		String name = element.getClassName();
		// Drops the package: a.b.Foo becomes Foo, and a name with no dot is kept whole.
		name = name.substring(name.lastIndexOf(".") + 1);
		return String.format(Locale.CHINA, "%s.%s(Line:%d)", name, element.getMethodName(), element.getLineNumber());
	}

	public static int logCallerWarn(String tag)
	{
		formatElement(getCallerElement());
		return -1;
	}

	public static int logWarn(String tag, String msg)
	{
		return -1;
	}

}
