// Stand-in (replacement) for the rent server that can't be had here: the app's HTTP API over RentData, on 127.0.0.1 only.
package stub.rentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.rentserver.RentData.*;

/**
 * The app's server: every ApiService endpoint at the root path ({@code http://127.0.0.1:<port>/user/login}),
 * parameters in the query string or a form body, the login token as query parameter {@code token}, JSON answers
 * as the app's models expect them. Staff-side changes and a few state readers are public methods for tests.
 */
public class RentServer
{
	/** Answers a request with a JSON object, or throws {@link Fail} for an {@code ok=false} answer. */
	interface Api
	{
		JsonObject call(Req q) throws Exception;
	}

	/** An {@code ok=false} answer whose {@code msg} is the error key. */
	static class Fail extends RuntimeException
	{
		Fail(String key)
		{
			super(key);
		}
	}

	static final String[] UNFINISHED = {"预约中", "租用中", "停止计费", "待结算", "待支付", "欠费中"};
	static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("url", "imageurl", "image", "bikeimage", "linkurl",
			"vipavatar", "identfront", "identback", "certfront", "certback"));
	static final double NEAR_METRES = 5000;

	private final Gson gson = new GsonBuilder().setDateFormat(RentData.DATE_FORMAT).disableHtmlEscaping().create();
	private final Map<String, Api> routes = new HashMap<>();
	/** Requests answered, per endpoint ("GET banneradvert/query"). */
	private final Map<String, Integer> requests = new HashMap<>();
	private final int port;
	private final RentData data = RentData.load();
	private HttpServer http;

	public RentServer(int port)
	{
		this.port = port;
		routes();
	}

	public void start() throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop()
	{
		http.stop(0);
	}

	public int getPort()
	{
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException
	{
		RentServer server = new RentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		server.start();
		System.out.println("Rent server at http://127.0.0.1:" + server.getPort() + "/");
	}

	// ---------------------------------------------------------------- transport

	/** One request: query and form parameters, the multipart upload if any, the caller if the token is known. */
	class Req
	{
		Map<String, List<String>> params = new LinkedHashMap<>();
		Upload upload;
		User caller;

		String s(String key)
		{
			List<String> v = params.get(key);
			return v == null || v.isEmpty() ? "" : v.get(0);
		}

		double d(String key)
		{
			try
			{
				return Double.parseDouble(s(key));
			} catch (NumberFormatException e)
			{
				throw new Fail("error_invalid_param_" + key);
			}
		}

		int i(String key, int otherwise)
		{
			return s(key).isEmpty() ? otherwise : (int) d(key);
		}

		User user()
		{
			if (caller == null)
				throw new Fail("error_token_invalid");
			return caller;
		}

		void sign(String... keys)
		{
			StringBuilder text = new StringBuilder();
			for (String k : keys)
				text.append(s(k));
			if (!md5(text.toString()).equals(s("sign")))
				throw new Fail("error_sign_invalid");
		}
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
			if (path.startsWith("/rent/") && path.endsWith(".apk"))
				send(ex, 200, "application/vnd.android.package-archive", resource("/rent-server-update.apk"));
			else if (path.startsWith("/img/"))
				send(ex, 200, "image/png", resource("/rent-server-image.png"));
			else if (path.startsWith("/upload/"))
				sendUpload(ex, path.split("/"));
			else if (path.startsWith("/web/"))
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + path
						+ "</title></head><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			else
			{
				Api api = routes.get(ex.getRequestMethod() + " " + path.substring(1));
				JsonObject out;
				if (api == null)
					out = failure("error_not_found");
				else
					synchronized (this)
					{
						requests.merge(ex.getRequestMethod() + " " + path.substring(1), 1, Integer::sum);
						Req q = new Req();
						parseQuery(ex.getRequestURI().getRawQuery(), q.params);
						String type = ex.getRequestHeaders().getFirst("Content-Type");
						if (type != null && type.startsWith("multipart/form-data"))
							q.upload = parseMultipart(body, type);
						else if (type != null && type.startsWith("application/x-www-form-urlencoded"))
							parseQuery(new String(body, StandardCharsets.UTF_8), q.params);
						String token = q.s("token");
						for (User u : data.users)
							if (!token.isEmpty() && token.equals(u.token))
								q.caller = u;
						try
						{
							out = api.call(q);
						} catch (Fail f)
						{
							out = failure(f.getMessage());
						}
					}
				absolutize(out, base);
				send(ex, api == null ? 404 : 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", "{\"ok\":false,\"msg\":\"error_internal\"}".getBytes(StandardCharsets.UTF_8));
		} finally
		{
			ex.close();
		}
	}

	private void sendUpload(HttpExchange ex, String[] parts) throws IOException
	{
		byte[] file = null;
		String name = "";
		synchronized (this)
		{
			int index = parts.length == 4 ? Integer.parseInt(parts[2]) : -1;
			if (index >= 0 && index < data.uploads.size())
			{
				file = data.uploads.get(index).files.get(parts[3]);
				name = data.uploads.get(index).filenames.get(parts[3]);
			}
		}
		if (file == null)
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
		{
			String type = URLConnection.guessContentTypeFromName(name);
			send(ex, 200, type != null ? type : "application/octet-stream", file);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static byte[] resource(String name) throws IOException
	{
		return readAll(RentServer.class.getResourceAsStream(name));
	}

	private static void parseQuery(String raw, Map<String, List<String>> params) throws IOException
	{
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		}
	}

	/** Splits a multipart/form-data body: parts with a filename are files, the others text (UTF-8). */
	static Upload parseMultipart(byte[] body, String contentType)
	{
		Upload up = new Upload();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!boundary.find())
			return up;
		byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0)
		{
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name"), file = attribute(head, "filename");
			if (name != null && file != null)
			{
				up.filenames.put(name, file);
				up.files.put(name, content);
			} else if (name != null)
				up.fields.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
		return up;
	}

	private static String attribute(String head, String key)
	{
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++)
		{
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** Server-relative links ("/img/…") become absolute for the host the client asked. */
	private static void absolutize(JsonElement e, String base)
	{
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				absolutize(x, base);
		else if (e.isJsonObject())
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
			{
				JsonElement v = x.getValue();
				if (URL_KEYS.contains(x.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/"))
					x.setValue(new JsonPrimitive(base + v.getAsString()));
				else
					absolutize(v, base);
			}
	}

	static String md5(String text)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- answers

	private JsonObject failure(String key)
	{
		JsonObject o = new JsonObject();
		o.addProperty("ok", false);
		o.addProperty("msg", key);
		return o;
	}

	/** A flat result: ok, msg and the given key/value pairs at the top level. */
	private JsonObject flat(Object... pairs)
	{
		JsonObject o = new JsonObject();
		o.addProperty("ok", true);
		o.addProperty("msg", "");
		for (int i = 0; i < pairs.length; i += 2)
			o.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
		return o;
	}

	/** HttpResult {ok, msg, data}. */
	private JsonObject ok(Object data)
	{
		return flat("data", data);
	}

	private JsonObject ok()
	{
		return flat();
	}

	private void on(String methodAndPath, Api api)
	{
		routes.put(methodAndPath, api);
	}

	// ---------------------------------------------------------------- endpoints

	private void routes()
	{
		// ---- account and profile
		on("POST user/register", q -> {
			String name = q.s("username");
			if (name.isEmpty() || q.s("password").isEmpty())
				throw new Fail("error_user_register_invalid_param");
			if (data.userByName(name) != null)
				throw new Fail("error_user_register_username_already_exists");
			User u = new User();
			u.id = data.newId();
			u.code = "U" + u.id;
			u.username = u.cellphone = name;
			u.password = q.s("password");
			data.users.add(u);
			return ok();
		});
		on("POST user/checkusername", q -> {
			if (data.userByName(q.s("username")) != null)
				throw new Fail("error_user_register_username_already_exists");
			return ok();
		});
		on("POST user/confirmpassword", q -> {
			if (!q.s("password").equals(q.user().password))
				throw new Fail("error_user_confirmpassword_invalid_param_password");
			return ok();
		});
		on("POST user/initaccount", q -> {
			User u = q.user();
			q.sign("cellphone", "password");
			String phone = q.s("cellphone");
			User owner = data.userByName(phone);
			if (owner != null && owner != u)
				throw new Fail("error_user_initaccount_username_already_exists");
			if (q.s("password").isEmpty())
				throw new Fail("error_user_initaccount_invalid_param_password");
			u.password = q.s("password");
			if (!phone.isEmpty())
				u.cellphone = u.username = phone;
			return ok();
		});
		on("POST user/login", q -> {
			if (q.params.containsKey("code"))
			{
				String code = q.s("code");
				if (code.isEmpty())
					throw new Fail("error_user_login_invalid_param_code");
				User u = byUnionid(code);
				if (u == null)
				{
					u = new User();
					u.id = data.newId();
					u.code = "U" + u.id;
					u.cellphone = "";
					u.nickname = "微信用户";
					u.unionid = code;
					u.unionidstatus = "已绑定";
					data.users.add(u);
				}
				return login(u);
			}
			User u = data.userByName(q.s("username"));
			if (u == null || !q.s("password").equals(u.password))
				throw new Fail("error_user_login_invalid_param");
			return login(u);
		});
		on("POST user/updateunionid", q -> {
			User u = q.user(), holder = byUnionid(q.s("code"));
			if (q.s("code").isEmpty() || holder != null && holder != u)
				throw new Fail("error_user_updateunionid_invalid_param_code");
			u.unionid = q.s("code");
			u.unionidstatus = "已绑定";
			return ok();
		});
		on("POST user/clearunionid", q -> {
			q.user().unionid = null;
			q.user().unionidstatus = "未绑定";
			return ok();
		});
		on("POST user/logout", q -> {
			q.user().token = null;
			return ok();
		});
		on("GET user/profile/fetch", q -> ok(profile(q.user())));
		on("POST user/updatepassword", q -> {
			User u = q.user();
			q.sign("opassword", "npassword");
			if (!q.s("opassword").equals(u.password))
				throw new Fail("error_user_updatepassword_invalid_param_opassword");
			if (q.s("npassword").isEmpty())
				throw new Fail("error_user_updatepassword_invalid_param_npassword");
			u.password = q.s("npassword");
			return ok();
		});
		on("POST user/forgotpassword", q -> {
			q.sign("username", "npassword");
			User u = data.userByName(q.s("username"));
			if (u == null)
				throw new Fail("error_user_forgotpassword_username_not_exists");
			if (q.s("npassword").isEmpty())
				throw new Fail("error_user_forgotpassword_invalid_param_npassword");
			u.password = q.s("npassword");
			return ok();
		});
		on("POST user/profile/updateemail", q -> {
			q.user().email = q.s("email");
			return ok();
		});
		on("POST user/profile/updatenickname", q -> {
			q.user().nickname = q.s("nickname");
			return ok();
		});
		on("POST user/profile/updatebirthday", q -> {
			q.user().birthday = dayText(q.s("birthday"), "error_user_profile_updatebirthday_invalid_param_birthday");
			return ok();
		});
		on("POST user/updatecellphone", q -> {
			User u = q.user();
			q.sign("cellphone", "password");
			if (!q.s("password").equals(u.password))
				throw new Fail("error_user_updatecellphone_invalid_param_password");
			String phone = q.s("cellphone");
			if (phone.isEmpty())
				throw new Fail("error_user_updatecellphone_invalid_param_cellphone");
			User owner = data.userByName(phone);
			if (owner != null && owner != u)
				throw new Fail("error_user_updatecellphone_cellphone_already_exists");
			u.cellphone = u.username = phone;
			return ok();
		});
		on("POST user/updatepushid", q -> {
			q.user().pushid = q.s("pushid");
			return ok();
		});
		on("POST user/profile/updateidentity", q -> {
			User u = q.user();
			Upload up = upload(q, "user/profile/updateidentity", "identfront", "identback");
			u.status = "待审核";
			u.name = text(up, "name");
			u.sex = text(up, "sex");
			u.identityno = text(up, "identityno");
			if (!text(up, "birthday").isEmpty())
				u.birthday = dayText(text(up, "birthday"), "error_user_profile_updateidentity_invalid_param_birthday");
			u.identfront = fileUrl(up, "identfront");
			u.identback = fileUrl(up, "identback");
			return ok();
		});
		on("POST user/profile/uploadcertificate", q -> {
			User u = q.user();
			Upload up = upload(q, "user/profile/uploadcertificate", "certfront", "certback");
			u.verification = "待审核";
			u.name = text(up, "name");
			u.sex = text(up, "sex");
			u.school = text(up, "school");
			u.graduationtime = RentData.parse(dayText(text(up, "graduationtime"), "error_user_profile_uploadcertificate_invalid_param_graduationtime"));
			u.identitytype = text(up, "type");
			u.certno = text(up, "certno");
			u.certfront = fileUrl(up, "certfront");
			u.certback = fileUrl(up, "certback");
			return ok();
		});
		on("POST user/addfeedback", q -> {
			if (q.s("content").trim().isEmpty())
				throw new Fail("error_user_addfeedback_invalid_param_content");
			data.feedbacks.add(q.s("content"));
			return ok();
		});

		// ---- configuration
		on("GET version/android/max", q -> ok(data.version));
		on("GET config/fetchhelpphone", q -> ok(data.helpphone));
		on("GET banneradvert/query", q -> ok(data.banners));

		// ---- stores
		on("GET point/listcities", q -> {
			Set<String> cities = new LinkedHashSet<>();
			for (Point p : data.points)
				cities.add(p.city);
			return ok(new ArrayList<>(cities));
		});
		on("GET point/list", q -> {
			for (Point p : data.points)
				count(p);
			return ok(data.points);
		});
		on("GET point/fetch", q -> ok(count(point(q.s("pointcode")))));
		on("GET point/querybycity", q -> {
			double lat = q.d("latitude"), lng = q.d("longitude");
			List<Point> found = new ArrayList<>();
			for (Point p : data.points)
				if (p.city.equals(q.s("city")))
					found.add(count(p));
			found.sort((a, b) -> Double.compare(metres(a, lat, lng), metres(b, lat, lng)));
			return ok(found);
		});
		on("GET point/fetchbynearest", q -> {
			double lat = q.d("latitude"), lng = q.d("longitude");
			Point near = null;
			for (Point p : data.points)
				if (metres(p, lat, lng) <= NEAR_METRES && (near == null || metres(p, lat, lng) < metres(near, lat, lng)))
					near = p;
			return ok(near == null ? null : count(near));
		});
		on("GET point/scanbarcode", q -> {
			for (Point p : data.points)
				if (p.barcode.equals(q.s("barcode")))
					return flat("pointcode", p.code);
			throw new Fail("error_point_scanbarcode_point_not_exists");
		});

		// ---- bikes
		on("GET bike/listcategories", q -> {
			Set<String> names = new LinkedHashSet<>();
			for (Bike b : data.bikes)
				if (b.pointname.equals(q.s("pointname")))
					names.add(b.name);
			return ok(new ArrayList<>(names));
		});
		on("GET bike/querybypointname", q -> {
			List<Bike> free = new ArrayList<>();
			for (Bike b : data.bikes)
				if (b.pointname.equals(q.s("pointname")) && !b.busy && offers(b, q.s("pricetype")))
					free.add(bike(b, q.caller));
			return ok(page(free, q));
		});
		on("GET bike/fetchbycode16", q -> ok(bike(bike16(q.s("code16")), q.caller)));
		on("GET bike/scanbarcode", q -> {
			for (Bike b : data.bikes)
				if (b.barcode.equals(q.s("barcode")) || b.code16.equals(q.s("barcode")))
					return flat("code16", b.code16);
			throw new Fail("error_bike_scanbarcode_bike_not_exists");
		});
		on("POST bike/openpower", q -> {
			rentedBike(q, "租用中", "停止计费").power = true;
			return ok();
		});
		on("POST bike/closepower", q -> {
			rentedBike(q, "租用中", "停止计费").power = false;
			return ok();
		});
		on("POST bike/finding", q -> {
			rentedBike(q, "预约中", "租用中", "停止计费");
			return ok();
		});

		// ---- deposit
		on("GET deposit/listcharges", q -> {
			q.user();
			return ok(data.deposits);
		});
		on("POST alipay/request4deposit", q -> flat("payinfo", payinfo(depositPayment(q))));
		on("POST wxpay/request4deposit", q -> ok(wxPayReq(depositPayment(q))));
		on("POST deposit/withdraw", q -> {
			User u = q.user();
			q.sign("deposit", "cardno", "bankname", "holdername");
			double amount = q.d("deposit");
			if (amount <= 0 || amount > u.deposit)
				throw new Fail("error_deposit_withdraw_invalid_param_deposit");
			if (q.s("cardno").isEmpty() || q.s("bankname").isEmpty() || q.s("holdername").isEmpty())
				throw new Fail("error_deposit_withdraw_invalid_param_card");
			u.deposit -= amount;
			return ok();
		});
		on("GET deposit/queryrecords", q -> ok(newestFirst(q.user().recharges)));

		// ---- coupons and points
		on("GET coupon/query", q -> {
			List<UserCoupon> found = new ArrayList<>();
			for (UserCoupon c : q.user().couponlist)
				if (state(c).equals(q.s("couponstatus")))
					found.add(c);
			return ok(page(found, q));
		});
		on("GET coupon/querybyexchangeable", q -> {
			User u = q.user();
			for (CouponData c : data.exchangecoupons)
				c.meetcondition = u.integralremain >= c.integral;
			return flat("data", data.exchangecoupons, "integralremain", u.integralremain);
		});
		on("POST coupon/exchange", q -> {
			User u = q.user();
			CouponData c = null;
			for (CouponData x : data.exchangecoupons)
				if (x.id == (long) q.d("couponid"))
					c = x;
			if (c == null)
				throw new Fail("error_coupon_exchange_coupon_not_exists");
			if (u.integralremain < c.integral)
				throw new Fail("error_coupon_exchange_integral_not_enough");
			Date now = new Date();
			UserCoupon uc = new UserCoupon();
			uc.code = "C" + data.newId();
			uc.type = c.type;
			uc.shortname = c.shortname;
			uc.description = c.description;
			uc.endtime = new Date(now.getTime() + c.effectivedays * RentData.DAY);
			u.couponlist.add(uc);
			Exchange e = new Exchange();
			e.id = data.newId();
			e.couponcode = uc.code;
			e.couponname = c.shortname;
			e.coupondescription = c.description;
			e.coupontype = c.type;
			e.createtime = now;
			e.endtime = uc.endtime;
			e.integral = c.integral;
			u.exchanges.add(e);
			addIntegral(u, -c.integral, "兑换优惠券", 0);
			return ok();
		});
		on("POST coupon/share", q -> {
			UserCoupon c = coupon(q.user(), q.s("couponcode"));
			if (c == null || !"未使用".equals(state(c)))
				throw new Fail("error_coupon_share_coupon_not_usable");
			c.shared = true;
			return ok();
		});
		on("GET coupon/querybyuseable", q -> {
			order(q);
			List<UserCoupon> found = new ArrayList<>();
			for (UserCoupon c : q.user().couponlist)
				if ("未使用".equals(state(c)))
					found.add(c);
			return ok(found);
		});
		on("POST coupon/calculatediscountfee", q -> {
			Order o = order(q, "待支付", "欠费中");
			return flat("discountfee", discount(o, q.user(), q.s("couponcode")), "couponcode", q.s("couponcode"));
		});
		on("GET integral/query", q -> {
			User u = q.user();
			long now = System.currentTimeMillis();
			int expiring = 0;
			for (Integral i : u.integrals)
				if (i.integral > 0 && i.endtime.getTime() > now && i.endtime.getTime() <= now + 30 * RentData.DAY)
					expiring += i.integral;
			return flat("data", page(newestFirst(u.integrals), q), "integralremain", u.integralremain, "integralexpire", expiring);
		});
		on("GET integral/queryexchanges", q -> ok(page(newestFirst(q.user().exchanges), q)));

		// ---- orders
		on("POST order/add", q -> {
			User u = q.user();
			String rentType = q.s("renttype"), priceType = q.s("pricetype");
			if (!"预约".equals(rentType) && !"现场".equals(rentType))
				throw new Fail("error_order_add_invalid_param_renttype");
			Bike b = data.bikeByCode16(q.s("code16"));
			if (b == null || !offers(b, priceType))
				throw new Fail("error_order_add_bike_not_exists");
			if (b.busy)
				throw new Fail("error_order_add_bike_not_free");
			if (unfinished(u) != null)
				throw new Fail("error_order_add_unfinished_order_exists");
			if (u.deposit < depositOf(b, priceType))
				throw new Fail("error_order_add_deposit_not_enough");
			Point p = data.pointByCode(b.pointcode);
			Order o = new Order();
			o.id = data.newId();
			o.code = "O" + o.id;
			o.userid = u.id;
			o.bikeid = b.id;
			o.status = "预约".equals(rentType) ? "预约中" : "租用中";
			o.renttype = rentType;
			o.pricetype = priceType;
			o.bikename = b.name;
			o.bikecode = b.code;
			o.bikeimage = b.image;
			o.pointname = p.name;
			o.gpsid = b.gpsid;
			o.generation = b.generation;
			o.createtime = new Date();
			o.renttime = "现场".equals(rentType) ? o.createtime : null;
			o.deposit = depositOf(b, priceType);
			o.orderfee = "预约".equals(rentType) ? data.orderfee : 0;
			o.latitude = p.latitude;
			o.longitude = p.longitude;
			data.orders.add(o);
			b.busy = true;
			return flat("ordercode", o.code, "data", o.code, "status", o.status);
		});
		on("POST order/cancel", q -> {
			Order o = order(q, "预约中");
			o.status = "已取消";
			o.canceltime = new Date();
			data.bikeById(o.bikeid).busy = false;
			return ok();
		});
		on("POST order/rent", q -> {
			Order o = order(q, "预约中");
			o.status = "租用中";
			o.renttime = new Date();
			return ok();
		});
		on("POST order/updatepricetype", q -> {
			Order o = order(q, "租用中");
			Bike b = data.bikeById(o.bikeid);
			String type = q.s("pricetype");
			if (!offers(b, type))
				throw new Fail("error_order_updatepricetype_invalid_param_pricetype");
			if (minutes(o.renttime, new Date()) > 1440)
				throw new Fail("error_order_updatepricetype_rentminutes_over_1440");
			if (q.user().deposit < depositOf(b, type))
				throw new Fail("error_order_updatepricetype_deposit_not_enough");
			o.pricetype = type;
			o.deposit = depositOf(b, type);
			return ok();
		});
		on("GET order/fetch", q -> ok(live(order(q))));
		on("GET order/fetchunfinished", q -> {
			Order o = unfinished(q.user());
			return ok(o == null ? null : live(o));
		});
		on("GET order/query", q -> {
			List<Order> mine = new ArrayList<>();
			for (Order o : newestFirst(data.orders))
				if (o.userid == q.user().id)
					mine.add(o);
			List<Order> page = page(mine, q);
			for (Order o : page)
				live(o);
			return ok(page);
		});
		on("POST order/paywithoutfee", q -> {
			Order o = order(q, "待支付", "欠费中");
			double discount = discount(o, q.user(), q.s("couponcode"));
			if (due(o) - discount > 0.005)
				throw new Fail("error_order_paywithoutfee_fee_not_zero");
			settle(o, q.s("couponcode"), discount, 0);
			return ok();
		});
		on("POST alipay/request4order", q -> flat("payinfo", payinfo(orderPayment(q))));
		on("POST wxpay/request4order", q -> ok(wxPayReq(orderPayment(q))));

		// ---- favourites
		on("POST favorite/add", q -> {
			User u = q.user();
			Bike b = data.bikeByCode16(q.s("code16"));
			if (b == null || !offers(b, q.s("pricetype")))
				throw new Fail("error_favorite_add_bike_not_exists");
			Favorite f = favorite(u, b.id);
			if (f == null)
			{
				f = new Favorite();
				f.id = data.newId();
				f.bikeid = b.id;
				u.favorites.add(f);
			}
			f.pricetype = q.s("pricetype");
			return ok();
		});
		on("GET favorite/query", q -> {
			for (Favorite f : q.user().favorites)
			{
				Bike b = data.bikeById(f.bikeid);
				f.code16 = b.code16;
				f.bikecode = b.code;
				f.bikename = b.name;
				f.bikeimage = b.image;
				f.pointname = b.pointname;
				f.bikeprice = priceText(b, f.pricetype);
				f.bikedeposit = depositOf(b, f.pricetype);
				f.bikestatus = b.busy ? "已租" : "空闲";
				f.priceorder = b.priceorder;
				f.realmileage = b.realmileage;
			}
			return ok(q.user().favorites);
		});
		on("POST favorite/cancel", q -> {
			List<String> ids = q.params.getOrDefault("favoriteids", Collections.<String>emptyList());
			q.user().favorites.removeIf(f -> ids.contains(String.valueOf(f.id)));
			return ok();
		});

		// ---- comments
		on("GET comment/querybycode16", q -> {
			Bike b = data.bikeByCode16(q.s("code16"));
			return ok(comments(q, b == null ? -1 : b.id, -1));
		});
		on("GET comment/querybypointcode", q -> {
			Point p = data.pointByCode(q.s("pointcode"));
			return ok(comments(q, -1, p == null ? -1 : p.id));
		});
		on("POST comment/like", q -> {
			Comment c = comment(q);
			if (c.likedby.add(q.user().id))
				c.likes++;
			return ok();
		});
		on("POST comment/dislike", q -> {
			Comment c = comment(q);
			if (c.likedby.remove(q.user().id))
				c.likes--;
			return ok();
		});
		on("GET comment/listtags", q -> ok(data.commenttags));
		on("POST comment/add", q -> {
			Order o = order(q, "待评价");
			User u = q.user();
			double stars = q.d("stars");
			if (stars < 0 || stars > 5)
				throw new Fail("error_comment_add_invalid_param_stars");
			Bike b = data.bikeById(o.bikeid);
			Comment c = new Comment();
			c.id = data.newId();
			c.bikeid = b.id;
			c.bikecode = b.code;
			c.bikename = b.name;
			c.pointid = b.pointid;
			c.orderid = o.id;
			c.ordercode = o.code;
			c.nickname = u.nickname;
			c.viplevel = u.viplevel;
			c.stars = stars;
			c.tags = q.s("tags");
			c.content = q.s("content");
			c.createtime = new Date();
			data.comments.add(c);
			o.status = "已完成";
			data.rate(data.pointByCode(b.pointcode));
			return ok();
		});
	}

	// ---------------------------------------------------------------- rules

	private JsonObject login(User u)
	{
		u.token = UUID.randomUUID().toString().replace("-", "");
		return flat("token", u.token, "user", profile(u));
	}

	private User profile(User u)
	{
		u.coupons = 0;
		for (UserCoupon c : u.couponlist)
			if ("未使用".equals(state(c)))
				u.coupons++;
		return u;
	}

	private User byUnionid(String unionid)
	{
		for (User u : data.users)
			if (unionid.equals(u.unionid))
				return u;
		return null;
	}

	/** "y-M-d" (a time part is allowed) as "yyyy-MM-dd 00:00:00". */
	private static String dayText(String text, String error)
	{
		try
		{
			SimpleDateFormat in = new SimpleDateFormat("y-M-d");
			in.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text)) + " 00:00:00";
		} catch (ParseException e)
		{
			throw new Fail(error);
		}
	}

	/** Keeps the request's upload (it must carry both files) and returns it. */
	private Upload upload(Req q, String endpoint, String front, String back)
	{
		for (String part : new String[]{front, back})
			if (q.upload == null || !q.upload.files.containsKey(part))
				throw new Fail("error_" + endpoint.replace('/', '_') + "_invalid_param_" + part);
		q.upload.endpoint = endpoint;
		q.upload.userid = q.user().id;
		data.uploads.add(q.upload);
		return q.upload;
	}

	private static String text(Upload up, String key)
	{
		String v = up.fields.get(key);
		return v == null ? "" : v;
	}

	private String fileUrl(Upload up, String part)
	{
		return "/upload/" + data.uploads.indexOf(up) + "/" + part;
	}

	private Point point(String code)
	{
		Point p = data.pointByCode(code);
		if (p == null)
			throw new Fail("error_point_fetch_point_not_exists");
		return p;
	}

	private Point count(Point p)
	{
		p.avaliablebikes = 0;
		for (Bike b : data.bikes)
			if (b.pointid == p.id && !b.busy)
				p.avaliablebikes++;
		return p;
	}

	private static double metres(Point p, double lat, double lng)
	{
		double dLat = Math.toRadians(p.latitude - lat), dLng = Math.toRadians(p.longitude - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private Bike bike16(String code16)
	{
		Bike b = data.bikeByCode16(code16);
		if (b == null)
			throw new Fail("error_bike_fetchbycode16_bike_not_exists");
		return b;
	}

	/** The bike with the caller's favourite id (0 when none or logged out). */
	private Bike bike(Bike b, User caller)
	{
		Favorite f = caller == null ? null : favorite(caller, b.id);
		b.favoriteid = f == null ? 0 : f.id;
		return b;
	}

	private static Favorite favorite(User u, long bikeId)
	{
		for (Favorite f : u.favorites)
			if (f.bikeid == bikeId)
				return f;
		return null;
	}

	static String priceText(Bike b, String priceType)
	{
		switch (priceType)
		{
			case "时租":
				return b.pricetext8hour;
			case "日租":
				return b.pricetextday;
			case "夜租":
				return b.pricetextnight;
			case "长租":
				return b.pricetext30day;
			default:
				return null;
		}
	}

	static double depositOf(Bike b, String priceType)
	{
		switch (priceType)
		{
			case "时租":
				return b.deposit8hour;
			case "日租":
				return b.depositday;
			case "夜租":
				return b.depositnight;
			default:
				return b.deposit30day;
		}
	}

	private static boolean offers(Bike b, String priceType)
	{
		String text = priceText(b, priceType);
		return text != null && !text.isEmpty();
	}

	private static double price(Bike b, String priceType)
	{
		try
		{
			return Double.parseDouble(priceText(b, priceType));
		} catch (RuntimeException e)
		{
			return 0;
		}
	}

	/** The bike of the caller's unfinished order with that gpsid, the order being in one of the states. */
	private Bike rentedBike(Req q, String... states)
	{
		Order o = unfinished(q.user());
		if (o == null || !o.gpsid.equals(q.s("gpsid")) || !Arrays.asList(states).contains(o.status))
			throw new Fail("error_bike_not_your_rented_bike");
		return data.bikeById(o.bikeid);
	}

	private Order unfinished(User u)
	{
		for (Order o : data.orders)
			if (o.userid == u.id && Arrays.asList(UNFINISHED).contains(o.status))
				return o;
		return null;
	}

	/** The caller's order named by {@code ordercode}, which must be in one of the states when any are given. */
	private Order order(Req q, String... states)
	{
		Order o = data.orderByCode(q.s("ordercode"));
		if (o == null || o.userid != q.user().id)
			throw new Fail("error_order_not_exists");
		if (states.length > 0 && !Arrays.asList(states).contains(o.status))
			throw new Fail("error_order_status_invalid");
		return o;
	}

	private static long minutes(Date from, Date to)
	{
		return from == null ? 0 : (to.getTime() - from.getTime()) / 60000;
	}

	private static int limitMinutes(String priceType)
	{
		return "夜租".equals(priceType) ? 720 : "长租".equals(priceType) ? 30 * 1440 : 1440;
	}

	/** Fills the clock-derived fields (slots, remaining-time texts, expiry days) and, until billed, the fees. */
	private Order live(Order o)
	{
		Date now = new Date();
		Date rentEnd = o.backtime != RentData.NONE ? o.backtime : o.stoptime != null ? o.stoptime : now;
		Date reserveEnd = o.renttime != null ? o.renttime : o.canceltime != RentData.NONE ? o.canceltime : now;
		o.orderslot = "预约".equals(o.renttype) ? String.valueOf((reserveEnd.getTime() - o.createtime.getTime()) / 1000) : "0";
		o.rentslot = o.renttime == null ? "0" : String.valueOf((rentEnd.getTime() - o.renttime.getTime()) / 1000);
		long used = minutes(o.renttime, rentEnd);
		long left = limitMinutes(o.pricetype) - used;
		o.orderremain = "预约中".equals(o.status) ? Math.max(0, data.reserveminutes - minutes(o.createtime, now)) + "分钟" : "";
		o.rentremain = "租用中".equals(o.status) && left <= 60 ? Math.max(0, left) + "分钟" : "";
		o.expiredays = "长租".equals(o.pricetype) && o.renttime != null ? (int) Math.max(0, left / 1440) : -1;
		if (!o.billed)
		{
			Bike b = data.bikeById(o.bikeid);
			double fee = 0;
			if (o.renttime != null)
				switch (o.pricetype)
				{
					case "时租":
						fee = Math.max(1, (used + 59) / 60) * price(b, "时租");
						break;
					case "长租":
						fee = Math.max(1, (used + 1439) / 1440) * price(b, "长租");
						break;
					default:
						fee = price(b, o.pricetype);
				}
			o.rentfee = fee;
			o.totalfee = o.orderfee + o.rentfee + o.combofee + o.damagefee + o.expirefee;
		}
		return o;
	}

	private static double due(Order o)
	{
		return "欠费中".equals(o.status) ? o.unpaidfee : o.totalfee;
	}

	static String state(UserCoupon c)
	{
		return "未使用".equals(c.state) && c.endtime.getTime() < System.currentTimeMillis() ? "已过期" : c.state;
	}

	private static UserCoupon coupon(User u, String code)
	{
		for (UserCoupon c : u.couponlist)
			if (c.code.equals(code))
				return c;
		return null;
	}

	/** What the coupon takes off the order's due amount (0 without a coupon), in cents, capped at the due amount. */
	private double discount(Order o, User u, String code)
	{
		if (code.isEmpty())
			return 0;
		UserCoupon c = coupon(u, code);
		if (c == null || !"未使用".equals(state(c)))
			throw new Fail("error_coupon_not_usable");
		double face = Double.parseDouble(c.shortname), due = due(o), off;
		switch (c.type)
		{
			case "折扣券":
				off = due * (1 - face / 10);
				break;
			case "抵时券":
				off = face * price(data.bikeById(o.bikeid), "时租");
				break;
			default:
				off = face;
		}
		return Math.round(Math.min(off, due) * 100) / 100.0;
	}

	/** The order is paid: waits for a comment, the coupon is used, points earned are credited. */
	private void settle(Order o, String couponCode, double discount, double paid)
	{
		User u = data.userById(o.userid);
		o.status = "待评价";
		o.discountfee = discount;
		o.paidfee += paid;
		o.unpaidfee = 0;
		UserCoupon c = couponCode == null ? null : coupon(u, couponCode);
		if (c != null)
			c.state = "已使用";
		if (o.integral > 0)
			addIntegral(u, o.integral, "租车奖励", 365);
	}

	private void addIntegral(User u, int points, String activity, int validDays)
	{
		Integral i = new Integral();
		i.id = data.newId();
		i.activity = activity;
		i.integral = points;
		i.createtime = new Date();
		i.endtime = new Date(i.createtime.getTime() + validDays * RentData.DAY);
		u.integrals.add(i);
		u.integralremain += points;
		if (points > 0)
			u.integral += points;
	}

	private Payment depositPayment(Req q)
	{
		User u = q.user();
		Deposit level = null;
		for (Deposit d : data.deposits)
			if (d.id == (long) q.d("depositid"))
				level = d;
		if (level == null)
			throw new Fail("error_deposit_level_not_exists");
		if (level.deposit <= u.deposit)
			throw new Fail("error_deposit_already_enough");
		Payment p = payment(u, level.deposit - u.deposit);
		p.kind = "deposit";
		p.depositid = level.id;
		return p;
	}

	private Payment orderPayment(Req q)
	{
		Order o = order(q, "待支付", "欠费中");
		double discount = discount(o, q.user(), q.s("couponcode"));
		if (due(o) - discount <= 0.005)
			throw new Fail("error_order_pay_nothing_to_pay");
		Payment p = payment(q.user(), due(o) - discount);
		p.kind = "order";
		p.ordercode = o.code;
		p.couponcode = q.s("couponcode");
		p.discount = discount;
		return p;
	}

	/**
	 * Only records a pending payment, and no payment provider is contacted. The deposit or order
	 * stays unpaid until paymentPaid is called, whereas with Alipay or WeChat Pay the provider
	 * itself confirms the payment to the merchant's server.
	 */
	private Payment payment(User u, double amount)
	{
		Payment p = new Payment();
		p.id = "P" + data.newId();
		p.userid = u.id;
		p.amount = Math.round(amount * 100) / 100.0;
		data.payments.add(p);
		return p;
	}

	private static String payinfo(Payment p)
	{
		// The Alipay order string here carries only the payment id, kind and amount, with no app
		// id, business content or signature. A real Alipay app-pay order string is a signed
		// parameter set that the Alipay SDK checks, so this string is only good for paymentPaid.
		return "payid=" + p.id + "&kind=" + p.kind + "&amount=" + String.format("%.2f", p.amount);
	}

	/**
	 * The appid and partnerid are fixed values. The sign is an MD5 of the values simply joined in
	 * insertion order. WeChat Pay instead signs the key=value pairs sorted by key, with the
	 * merchant key appended, so the WeChat SDK would reject this request.
	 */
	private static Map<String, String> wxPayReq(Payment p)
	{
		Map<String, String> r = new LinkedHashMap<>();
		r.put("appid", "wxrentserver");
		r.put("partnerid", "1900000001");
		r.put("prepayid", p.id);
		r.put("packagevalue", "Sign=WXPay");
		r.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		r.put("sign", md5(String.join("", r.values())));
		return r;
	}

	private List<Comment> comments(Req q, long bikeId, long pointId)
	{
		List<Comment> found = new ArrayList<>();
		for (Comment c : data.comments)
			if (c.bikeid == bikeId || c.pointid == pointId)
			{
				c.liked = q.caller != null && c.likedby.contains(q.caller.id);
				found.add(c);
			}
		found.sort((a, b) -> b.createtime.compareTo(a.createtime));
		return page(found, q);
	}

	private Comment comment(Req q)
	{
		q.user();
		for (Comment c : data.comments)
			if (c.id == (long) q.d("commentid"))
				return c;
		throw new Fail("error_comment_not_exists");
	}

	private static <T> List<T> page(List<T> all, Req q)
	{
		int size = q.i("pagesize", 10), from = (q.i("pagenumber", 1) - 1) * size;
		return from < 0 || from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static <T> List<T> newestFirst(List<T> list)
	{
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	// ---------------------------------------------------------------- staff side (tests call these)

	private Order staffOrder(String code, String... states)
	{
		Order o = data.orderByCode(code);
		if (o == null || !Arrays.asList(states).contains(o.status))
			throw new IllegalStateException("order " + code + " is " + (o == null ? "unknown" : o.status));
		return o;
	}

	/** The rent time limit is reached: 租用中 → 停止计费 (the clock stops). */
	public synchronized void stopBilling(String orderCode)
	{
		Order o = staffOrder(orderCode, "租用中");
		o.status = "停止计费";
		o.stoptime = new Date();
	}

	/** The bike is back at the shop: → 待结算, back time now, the bike free again. */
	public synchronized void returnBike(String orderCode)
	{
		Order o = staffOrder(orderCode, "租用中", "停止计费");
		live(o);
		o.status = "待结算";
		o.backtime = new Date();
		data.bikeById(o.bikeid).busy = false;
	}

	/**
	 * The shop sets the fees of a returned bike's order (returning it first if needed). {@code paidfee} is what was
	 * already taken: 0 → 待支付; part of the total → 欠费中 with the rest unpaid; all → 待评价. {@code integral} is
	 * credited once the order is paid.
	 */
	public synchronized void billOrder(String orderCode, double rentfee, double combofee, double damagefee,
			double expirefee, double paidfee, int integral)
	{
		Order o = data.orderByCode(orderCode);
		if (o != null && !"待结算".equals(o.status))
			returnBike(orderCode);
		o = staffOrder(orderCode, "待结算");
		o.billed = true;
		o.rentfee = rentfee;
		o.combofee = combofee;
		o.damagefee = damagefee;
		o.expirefee = expirefee;
		o.integral = integral;
		o.totalfee = o.orderfee + rentfee + combofee + damagefee + expirefee;
		o.paidfee = Math.min(paidfee, o.totalfee);
		if (o.paidfee <= 0)
			o.status = "待支付";
		else if (o.paidfee < o.totalfee)
		{
			o.status = "欠费中";
			o.unpaidfee = o.totalfee - o.paidfee;
		} else
			settle(o, null, 0, 0);
	}

	/**
	 * The payment provider's notice that a pending payment was paid: the payment id (WeChat prepayid) or a whole
	 * Alipay payinfo. Returns false for an unknown or already paid payment.
	 */
	public synchronized boolean paymentPaid(String paymentIdOrPayinfo)
	{
		Matcher m = Pattern.compile("payid=([^&]+)").matcher(paymentIdOrPayinfo);
		String id = m.find() ? m.group(1) : paymentIdOrPayinfo;
		for (Payment p : data.payments)
			if (p.id.equals(id) && !p.paid)
			{
				p.paid = true;
				User u = data.userById(p.userid);
				if ("deposit".equals(p.kind))
				{
					for (Deposit level : data.deposits)
						if (level.id == p.depositid && level.deposit > u.deposit)
						{
							Recharge r = new Recharge();
							r.id = data.newId();
							r.paytime = new Date();
							r.totalfee = level.deposit - u.deposit;
							u.recharges.add(r);
							u.deposit = level.deposit;
						}
				} else
				{
					Order o = data.orderByCode(p.ordercode);
					if ("待支付".equals(o.status) || "欠费中".equals(o.status))
						settle(o, p.couponcode, p.discount, p.amount);
				}
				return true;
			}
		return false;
	}

	/** Ids of the payments asked for and not yet reported paid, oldest first. */
	public synchronized List<String> pendingPayments()
	{
		List<String> ids = new ArrayList<>();
		for (Payment p : data.payments)
			if (!p.paid)
				ids.add(p.id);
		return ids;
	}

	/** Identity check (常规通道) done: status 已通过 or 未通过. */
	public synchronized void reviewIdentity(String cellphone, boolean passed)
	{
		data.userByName(cellphone).status = passed ? "已通过" : "未通过";
	}

	/** Student / teacher check (师生通道) done: verification 已通过 or 未通过. */
	public synchronized void reviewCertificate(String cellphone, boolean passed)
	{
		data.userByName(cellphone).verification = passed ? "已通过" : "未通过";
	}

	/** A newer app version is published (served from the same APK file). */
	public synchronized void publishVersion(int code, String name)
	{
		data.version.code = code;
		data.version.name = name;
	}

	/** A new promotion banner; {@code imageurl}/{@code linkurl} may be server-relative ("/img/…"). */
	public synchronized void addBanner(String imageurl, String linkurl)
	{
		Banner b = new Banner();
		b.id = data.newId();
		b.imageurl = imageurl;
		b.linkurl = linkurl;
		data.banners.add(b);
	}

	// ---------------------------------------------------------------- state readers for tests

	public synchronized User user(String cellphone)
	{
		return data.userByName(cellphone);
	}

	/** The user's orders, newest first, with their clock-derived fields filled. */
	public synchronized List<Order> orders(String cellphone)
	{
		List<Order> mine = new ArrayList<>();
		for (Order o : newestFirst(data.orders))
			if (o.userid == data.userByName(cellphone).id)
				mine.add(live(o));
		return mine;
	}

	public synchronized List<Upload> uploads()
	{
		return new ArrayList<>(data.uploads);
	}

	public synchronized List<String> feedbacks()
	{
		return new ArrayList<>(data.feedbacks);
	}

	/** How many requests reached an endpoint, e.g. {@code requests("GET banneradvert/query")}. */
	public synchronized int requests(String endpoint)
	{
		return requests.getOrDefault(endpoint, 0);
	}
}
