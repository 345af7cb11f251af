/*
 * Wraps the app's HTTP endpoints for activities, pets, nearby users, shops and profiles as static
 * calls that each return their result directly to the caller. Each method builds a URL by
 * appending query text to a prefix from Global, or fills a JSONObject body, sends it through
 * Httpconection, and either returns the raw response string or parses it into entities, mostly
 * with XocEntityUtil. Most list readers require a boolean "success" of true and a "total" key
 * before reading an array. Failures are usually caught and printed, so callers must expect null,
 * an empty list or a partly filled list. MainApplication's singleton supplies the signed-in
 * customer id and receives the cached shop categories; EMClient supplies the chat user for one
 * profile lookup.
 */
package com.hk.renlania.network.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.Category;
import com.example.http.Httpconection;
import com.hk.renlania.entity.Avatar;
import com.hk.renlania.entity.Country;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.entity.SearchUser;
import com.hk.renlania.entity.Sex;
import com.hk.renlania.entity.User;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 网络连接工具类
 * 
 * 
 */
public class XocUtil {

	/**
	 * 获取官方活动，首页推荐
	 * 
	 * @param mActivity
	 * @return
	 */
	public static List<NearlyActivity> getOfficialImage(Activity mActivity) {
		// The empty list is replaced by the parsed list on success; every other path falls through
		// to the final null, so callers see null rather than an empty list when the request or
		// parse fails.
		List<NearlyActivity> activityList = new ArrayList<>();
		// Parameters are appended straight onto Global.getactivity with no separator, so that
		// prefix must already end where a query parameter can begin; the other activity queries in
		// this class rely on the same shape.
		String url = Global.getactivity + "official=1";
		String result = Httpconection.HttpClientGet(mActivity, url);

		if (result != null) {
			try {
				JSONObject jsonobj = new JSONObject(result);
				// The value is compared with the autoboxed Boolean true, so only a JSON boolean
				// passes; a string "true" does not match. A missing "success" or "total" key makes
				// get throw, which the catch turns into the final null.
				if (jsonobj.get("success").equals(true)) {
					if (jsonobj.get("total") != null) {
						JSONArray array = jsonobj.getJSONArray("activities");
						activityList = XocEntityUtil
								.getNearlyActivityList(array);
						// The response-wide total is copied onto every item so list code can read
						// it from any element, e.g. a reply with total 42 and three activities
						// gives each of the three a total of "42".
						for (int i = 0; i < activityList.size(); i++) {
							activityList.get(i)
									.setTotal(jsonobj.get("total").toString());
						}
					}
					return activityList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached when the response is null, success is not true, or parsing throws.
		return null;
	}

	/**
	 * 得到产品类目
	 * 
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public static List<Category> getCategorylist(Activity context)
			throws JSONException {
		// Unlike most methods here, JSON errors are not caught: a malformed body or a missing key
		// propagates to the caller as JSONException, and nothing is cached in that case.
		List<Category> list = new ArrayList<Category>();
		String result = Httpconection.HttpClientGet(context, Global.shop
				+ "/category");
		if (result != null) {
			JSONObject jsonobj = new JSONObject(result);
			JSONArray jsonarray = jsonobj.getJSONArray("shop_categories");
			// Slot 0 holds the localized all-categories label and each server name goes one slot
			// later, e.g. the third category (i = 2) lands at index 3.
			String[] category = new String[jsonarray.length() + 1];
			category[0] = context.getResources().getString(R.string.Allcategory);
			for (int i = 0, len = jsonarray.length(); i < len; i++) {
				JSONObject item = jsonarray.getJSONObject(i);
				Category line = new Category();
				// Every field is read with getString, so one category lacking "shop_category_id",
				// "name" or "image" aborts the whole method with an exception.
				line.setCategory_id(item.getString("shop_category_id"));
				line.setName(item.getString("name"));
				line.setImage(item.getString("image"));
				category[i + 1] = item.getString("name");
				list.add(line);
			}
			// The parsed list is cached on the application singleton; when the response is null
			// the cache is left untouched and an empty list is returned.
			MainApplication.getInstance().setShopCategoryList(list);
		}
		return list;
	}

	/**
	 * 活动附近的所有活动 Get all activities nearby the location
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @param getContext
	 * @param start
	 * @param limit
	 * @param category_id
	 * @param distance
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static List<NearlyActivity> getNearlyAllActivity(double latitude,
			double longitude, Context getContext, int start, int limit,
			String category_id, String distance,
			String startTime, String endTime) {
		// start and limit are always sent; the optional filters follow only when non-null. Values
		// are appended as given, without URL encoding, so they must already be query-safe, e.g.
		// category "3" with no distance or times yields
		// "...&start=0&limit=20&activity_category_id=3".
		String url = Global.getactivity + "latitude=" + latitude + "&longitude="
				+ longitude + "&start=" + start + "&limit=" + limit;
		if (category_id != null) {
			url += "&activity_category_id=" + category_id;
		}
		if (distance != null) {
			url += "&radius=" + distance;
		}
		// Both ends are needed: supplying only a start or only an end time sends no time filter at
		// all.
		if (startTime != null && endTime != null) {
			url += "&start_time=" + startTime + "&end_time=" + endTime;
		}
		// Catching Exception here means network, parse and missing-key failures all end in the
		// null return below.
		try {
			String result = Httpconection.HttpClientGet(getContext, url);

			if (result != null) {
				JSONObject jsonobj = new JSONObject(result);
				if (jsonobj.get("success").equals(true)) {
					if (jsonobj.get("total") != null) {
						JSONArray array = jsonobj.getJSONArray("activities");
						List<NearlyActivity> activityList = XocEntityUtil
								.getNearlyActivityList(array);
						for (int i = 0; i < activityList.size(); i++) {
							activityList.get(i)
									.setTotal(jsonobj.get("total").toString());
						}
						return activityList;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除活动
	 * 
	 * @param getContext
	 * @param activity_id
	 * @return
	 */
	public static String deleteActivity(Context getContext, String activity_id) {
		// The "error" default survives only when httpDelete throws; otherwise whatever httpDelete
		// returns is passed back. It shares the Global.quitactivity prefix with quitActivity,
		// differing in HTTP method and id type.
		String result = "error";
		try {
			result = Httpconection.httpDelete(getContext,
					Global.quitactivity + activity_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 退出活动
	 * 
	 * @param getContext
	 * @param avtivity_id
	 * @return
	 */
	public static String quitActivity(Context getContext, int avtivity_id) {
		// No exception handling or parsing: the raw response string, as Httpconection returns it,
		// goes to the caller.
		String result = Httpconection.HttpGet(getContext, Global.quitactivity
				+ avtivity_id);
		return result;
	}

	/**
	 * 根据通讯录的手机号码查找用户
	 * 
	 * @param getContext
	 * @param telephone
	 * @return
	 */

	public static List<SearchUser> getTelephoneList(Context getContext,
			JSONObject telephone) {
		// The telephone JSON is sent as the request body through httpClient and the reply's
		// "customers" array is mapped to SearchUser entries.
		List<SearchUser> getUserList = new ArrayList<SearchUser>();
		try {
			String result = Httpconection.httpClient(getContext,
					Global.serachtelephone, telephone);
			// The catch sits outside the loop, so a failure on any customer ends the loop and the
			// users added before it are still returned; a null response yields an empty list.
			JSONArray array = new JSONObject(result).getJSONArray("customers");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				SearchUser user = new SearchUser();
				user.setCustomer_id(json.getString("customer_id"));
				user.setImage("");
				user.setNickname(json.getString("nickname"));
				// md5_telephone is optional: when it is missing the tel stays unset and the user
				// is still kept.
				try {
					user.setTel(json.getString("md5_telephone"));
				} catch (Exception e) {
				}
				// Unlike the telephone, the avatar is required: a customer without "avatar" or its
				// "large" entry throws and stops the loop at that point.
				JSONObject json1 = json.getJSONObject("avatar");
				user.setImage(json1.getString("large"));
				// The signed-in customer is filtered out by comparing ids with the one held in
				// MainApplication.
				if (!user.getCustomer_id().equals(
						MainApplication.getInstance().getCustomer_id())) {
					getUserList.add(user);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getUserList;
	}

	/**
	 * 模糊查询用户 Search user with like
	 * 
	 * @param getContext
	 * @param name
	 * @return
	 */
	public static List<SearchUser> getSearchList(Context getContext,
			String name) {
		// The single-argument URLEncoder.encode uses the platform default charset. Encoding
		// happens before the try block, so a failure there, such as a null name, reaches the
		// caller instead of being caught.
		List<SearchUser> getUserList = new ArrayList<SearchUser>();
		String result = Httpconection.HttpGet(getContext, Global.serachuser
				+ URLEncoder.encode(name));
		try {
			// Same partial-result rule as the telephone lookup: users parsed before a failing
			// entry are kept.
			JSONArray array = new JSONObject(result).getJSONArray("customers");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				SearchUser user = new SearchUser();
				user.setCustomer_id(json.getString("customer_id"));
				user.setImage("");
				user.setNickname(json.getString("nickname"));
				JSONObject json1 = json.getJSONObject("avatar");
				user.setImage(json1.getString("large"));
				if (!user.getCustomer_id().equals(
						MainApplication.getInstance().getCustomer_id())) {
					getUserList.add(user);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return getUserList;
	}

	/**
	 * 获取宠物信息
	 * 
	 * @param object
	 * @param key
	 * @return
	 */

	public static List<NearlyPet> getNearlyPetList(JSONObject object,
			String key) {
		// The value under key may be a single pet object or an array of pets. The object attempt
		// only adds at its final step, so when it throws the array fallback always starts from an
		// empty list.
		List<NearlyPet> petList = new ArrayList<NearlyPet>();
		try {
			JSONObject json = object.getJSONObject(key);
			JSONObject json1 = json.getJSONObject("avatar");
			Avatar avatar = XocEntityUtil.getAvatar(json1);
			NearlyPet pet = XocEntityUtil.getPet(json, avatar);
			petList.add(pet);
		} catch (Exception e) {
			// not a single object, try it as an array
			try {
				// If the value is neither shape, or an array entry lacks "avatar", the error is
				// printed and the pets parsed so far, possibly none, are returned.
				JSONArray array = object.getJSONArray(key);
				if (array.length() > 0) {
					for (int j = 0; j < array.length(); j++) {
						JSONObject json = array.getJSONObject(j);
						JSONObject json2 = json.getJSONObject("avatar");
						Avatar avatar = XocEntityUtil.getAvatar(json2);
						NearlyPet pet = XocEntityUtil.getPet(json, avatar);
						petList.add(pet);
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		return petList;
	}

	/**
	 * 遛遛狗推荐
	 * 
	 */
	public static List<NearlyActivity> getWalkActivity(double latitude,
			double longitude, int radius, Context getContext) {
		// Fixed to category id 1 and parsed with getActivityList rather than
		// getNearlyActivityList; no total is copied onto the items. The list stays null unless
		// success is true and "total" exists.
		List<NearlyActivity> activityList = null;
		try {
			String result = Httpconection.HttpClientGet(getContext,
					Global.getactivity + "latitude=" + latitude + "&longitude="
							+ longitude + "&radius=" + radius
							+ "&activity_category_id=" + 1);
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.get("success").equals(true)) {
				if (jsonobj.get("total") != null) {
					JSONArray array = jsonobj.getJSONArray("activities");
					activityList = XocEntityUtil.getActivityList(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 得到附近所有宠物主
	 * 
	 * 
	 * @param latitude
	 * @param longitude
	 * @param context
	 * @return
	 */
	public static List<NearlyFriends> getNearlyFriends(double latitude,
			double longitude, int radius, String status, Context context) {
		// The query always asks for users seen within the last 1800 and at most 100 results;
		// status is appended as given.
		List<NearlyFriends> nearlyFriendsList = null;
		try {

			String result = Httpconection.HttpGet(context, Global.location
					+ "center_latitude=" + latitude + "&center_longitude="
					+ longitude + "&radius=" + radius + "&status=" + status
					+ "&recent=" + 1800 + "&limit=100");

			// A null response throws on length() and an empty one skips parsing; both end with a
			// null return.
			if (result.length() > 0) {
				JSONObject object = new JSONObject(result);
				if (object.get("success").equals(true)) {
					JSONArray array = object.getJSONArray("results");
					// The array is converted twice, once to test for null and once for the value
					// kept.
					if (XocEntityUtil.getFriendsList(array) == null)
						return null;
					nearlyFriendsList = XocEntityUtil.getFriendsList(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearlyFriendsList;
	}

	/**
	 * 得到附近宠物主
	 * 
	 * 
	 * @param latitude
	 * @param longitude
	 * @param context
	 * @return
	 */
	public static List<NearlyFriends> getNearlyOnFriends(double latitude,
			double longitude, int radius, String status, Context context) {
		// Same request as getNearlyFriends; only the conversion differs, using getOnFriendsList
		// for both the null test and the result.
		List<NearlyFriends> nearlyFriendsList = null;
		try {

			String result = Httpconection.HttpGet(context, Global.location
					+ "center_latitude=" + latitude + "&center_longitude="
					+ longitude + "&radius=" + radius + "&status=" + status
					+ "&recent=" + 1800 + "&limit=100");

			if (result.length() > 0) {
				JSONObject object = new JSONObject(result);
				if (object.get("success").equals(true)) {
					JSONArray array = object.getJSONArray("results");
					if (XocEntityUtil.getOnFriendsList(array) == null)
						return null;
					nearlyFriendsList = XocEntityUtil.getOnFriendsList(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearlyFriendsList;
	}

	/**
	 * 得到附近宠物主
	 * 
	 * 
	 * @param latitude
	 * @param longitude
	 * @param context
	 * @return
	 */
	public static List<NearlyFriends> getFriendsList(double latitude,
			double longitude, int radius, String status, Context context) {
		// This variant sends no status filter. The null test uses getFriendsList while the
		// returned list comes from getOnFriendsList.
		List<NearlyFriends> nearlyFriendsList = null;
		try {

			String result = Httpconection.HttpGet(context, Global.location
					+ "center_latitude=" + latitude + "&center_longitude="
					+ longitude + "&radius=" + radius + "&recent=" + 1800
					+ "&limit=100");

			if (result.length() > 0) {
				JSONObject object = new JSONObject(result);
				if (object.get("success").equals(true)) {
					JSONArray array = object.getJSONArray("results");
					if (XocEntityUtil.getFriendsList(array) == null)
						return null;
					nearlyFriendsList = XocEntityUtil.getOnFriendsList(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearlyFriendsList;
	}

	/**
	 * 附近的活动
	 * 
	 * @param latitude
	 * @param longitude
	 * @param radius
	 * @param getContext
	 * @return
	 */

	public static List<NearlyActivity> getActivity(double latitude,
			double longitude, int radius, Context getContext) {
		// The raw response is logged at error level before parsing; a null body is logged as
		// "null-------", then fails to parse and the method returns null.
		List<NearlyActivity> activityList = null;
		try {
			String result = Httpconection.HttpClientGet(getContext,
					Global.getactivity + "latitude=" + latitude + "&longitude="
							+ longitude + "&radius=" + radius);
			Log.e("TAG", result + "-------");
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.get("success").equals(true)) {
				if (jsonobj.get("total") != null) {
					JSONArray array = jsonobj.getJSONArray("activities");
					System.out.println("//" + array.toString());
					activityList = XocEntityUtil.getActivityList(array);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 根据时间筛选活动
	 * 
	 * @param latitude
	 * @param logitude
	 * @param getContext
	 * @param start
	 * @param limit
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static List<NearlyActivity> getTimeActivity(double latitude,
			double logitude, Context getContext, int start, int limit,
			String startTime, String endTime) {
		// The query carries only position and the time window; the times are appended without
		// encoding. The parsed list is returned only when success is true, every other path gives
		// null.
		List<NearlyActivity> activityList = null;
		try {
			String result = Httpconection.HttpClientGet(getContext,
					Global.getactivity + "latitude=" + latitude + "&longitude="
							+ logitude + "&start_time=" + startTime
							+ "&end_time=" + endTime);
			JSONObject jsonobj = new JSONObject(result);

			if (jsonobj.get("success").equals(true)) {
				if (jsonobj.get("total") != null) {
					JSONArray array = jsonobj.getJSONArray("activities");
					activityList = XocEntityUtil.getNearlyActivityList(array);
				}
				return activityList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 按照距离选择筛选
	 * 
	 * @param latitude
	 * @param longitude
	 * @param getContext
	 * @param start
	 * @param limit
	 * @param distance
	 * @return
	 */
	public static List<NearlyActivity> getDistanceActivity(double latitude,
			double longitude, Context getContext, int start, int limit,
			String distance) {
		// distance must parse as an integer: "0" returns null without any request, a null or
		// non-numeric value throws NumberFormatException and also ends in null, while e.g. "500"
		// sends radius=500.
		List<NearlyActivity> activityList = null;
		try {
			if (Integer.parseInt(distance) != 0) {
				String result = Httpconection.HttpClientGet(getContext,
						Global.getactivity + "latitude=" + latitude
								+ "&longitude=" + longitude + "&radius="
								+ distance);
				JSONObject jsonobj = new JSONObject(result);
				if (jsonobj.get("success").equals(true)) {
					if (jsonobj.get("total") != null) {
						JSONArray array = jsonobj.getJSONArray("activities");
						activityList = XocEntityUtil
								.getNearlyActivityList(array);
					}
					return activityList;
				}
			} else {
				return activityList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 得到所有的活动
	 * 
	 * @param latitude
	 * @param longitude
	 * @param getContext
	 * @param start
	 * @param limit
	 * @param category_id
	 * @return
	 */
	// Get all activities nearby the location
	public static List<NearlyActivity> getNearlyAllActivity(double latitude,
			double longitude, Context getContext, int start, int limit,
			int category_id) {
		// A category id of 0 means no category filter, e.g. 0 sends only latitude and longitude
		// while 4 adds "&activity_category_id=4". Unlike the nine-argument overload, this one
		// copies no total onto the items.
		try {
			String result = null;

			if (category_id == 0) {
				result = Httpconection.HttpClientGet(getContext,
						Global.getactivity + "latitude=" + latitude
								+ "&longitude=" + longitude);
			} else {
				result = Httpconection.HttpClientGet(getContext,
						Global.getactivity + "latitude=" + latitude
								+ "&longitude=" + longitude
								+ "&activity_category_id=" + category_id);
			}
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.get("success").equals(true)) {
				if (jsonobj.get("total") != null) {
					JSONArray array = jsonobj.getJSONArray("activities");
					System.out.println("//" + array.toString());
					List<NearlyActivity> activityList = XocEntityUtil
							.getNearlyActivityList(array);
					return activityList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得我创建的活动
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<NearlyActivity> getMyActivity(Context getContext) {
		// Queries the same Global.addActivity prefix that addActivityt sends new activities to,
		// here with the signed-in customer id as a "?customer_id=" parameter; no "total" check is
		// made.
		List<NearlyActivity> activityList = null;
		try {
			String result = Httpconection.HttpClientGet(
					getContext,
					Global.addActivity
							+ "?customer_id="
							+ MainApplication.getInstance().getCustomer_id());

			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.get("success").equals(true)) {
				JSONArray array = jsonobj.getJSONArray("activities");
				activityList = XocEntityUtil.getActivityList(array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 得到我参加的活动
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<NearlyActivity> getMyJoinActivity(Context getContext) {
		List<NearlyActivity> activityList = null;
		try {
			// No success flag is checked: the reply only needs a "customer_joined_activities"
			// array, and its absence yields null.
			String result = Httpconection.HttpClientGet(getContext,
					Global.getmyjoinactivity
							+ MainApplication.getInstance().getCustomer_id());
			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("customer_joined_activities");
			activityList = XocEntityUtil.getMyJoinActivityList(array);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 得到我的邀请列表
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<NearlyActivity> getInviteActivity(Context getContext) {
		List<NearlyActivity> activityList = null;
		try {
			// Takes no user id; the list comes from whatever Global.invite returns for the
			// session, with the raw response logged first.
			String result = Httpconection
					.HttpClientGet(getContext, Global.invite);
			Log.e(".1111111111........", "myactivity==" + result);
			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("invites");
			activityList = XocEntityUtil.getInviteList(array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 参与某些活动；
	 * 
	 * @param getContext
	 * @param avtivity_id
	 * @return
	 */
	public static String joinActivity(Context getContext, int avtivity_id) {
		// Returns the raw response; the caller decides whether the join succeeded.
		String result = Httpconection.HttpGet(getContext, Global.joinactivity
				+ avtivity_id);
		return result;
	}

	/**
	 * 品种
	 * 
	 * @param getContext
	 * @param category_id
	 * @return
	 */
	public static String getBreed(Context getContext, String category_id) {
		// The category id is appended to Global.breed and the unparsed JSON string is handed back.
		String result = Httpconection.HttpGet(getContext, Global.breed
				+ category_id);
		return result;
	}

	/**
	 * 性别
	 * 
	 * @param getContext
	 * @return
	 */
	public static String getSex(Context getContext) {
		// Raw JSON string; getUserSex is the parsed counterpart on a different endpoint.
		String result = Httpconection.HttpGet(getContext, Global.sex);
		return result;
	}

	/**
	 * 用户性别
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<Sex> getUserSex(Context getContext) {
		// Builds at most two entries, male then female, with fixed ids and server-supplied labels.
		// If "female" is missing the list holds only male; if "male" is missing it stays empty.
		List<Sex> sexList = new ArrayList<Sex>();
		String result = Httpconection.HttpGet(getContext, Global.usersex);
		try {
			JSONObject sex_object = new JSONObject(result)
					.getJSONObject("sex_value_options");
			Sex male = new Sex();
			male.setSex_id("male");
			male.setSex_name(sex_object.getString("male"));
			sexList.add(male);
			Sex female = new Sex();
			female.setSex_id("female");
			female.setSex_name(sex_object.getString("female"));
			sexList.add(female);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sexList;
	}

	/**
	 * 上传用户的地理标识
	 * 
	 * @param getContext
	 * @param latitude
	 * @param longitude
	 * @param status
	 */
	public static void upLocation(Context getContext, double latitude,
			double longitude, String status) {
		// org.json rejects NaN or infinite doubles in put, and that error is only printed, so the
		// request is still sent with whatever fields were set. The server's reply is discarded.
		JSONObject location = new JSONObject();
		try {
			location.put("latitude", latitude);
			location.put("longitude", longitude);
			location.put("status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			Httpconection.httpClient(getContext, Global.upLocation,
					location);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加宠物信息
	 * 
	 * @param getContext
	 * @param pet_category_id
	 * @param pet_breed_id
	 * @param name
	 * @param sex
	 * @param date_of_birth
	 * @param profile
	 * @param file
	 * @param primary
	 * @return
	 */
	public static String addPet(Context getContext, int pet_category_id,
			int pet_breed_id, String name, String sex, String date_of_birth,
			String profile, JSONObject file, int primary) {
		// Putting a null value in org.json removes the key, so a null file or profile is simply
		// left out of the body rather than sent as null.
		JSONObject addPet = new JSONObject();
		try {
			addPet.put("pet_category_id", pet_category_id);
			addPet.put("pet_breed_id", pet_breed_id);
			addPet.put("name", name);
			addPet.put("sex", sex);
			addPet.put("date_of_birth", date_of_birth);
			addPet.put("primary", primary);
			addPet.put("profile", profile);
			addPet.put("file", file);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection
					.httpClient(getContext, Global.addPet, addPet);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到所有的宠物
	 * 
	 * @param getContext
	 * @param user_id
	 * @return
	 */
	public static ArrayList<NearlyPet> getAllPet(Context getContext,
			String user_id) {
		// Each entry of the "pets" object is parsed in key iteration order, using its "image"
		// object as the avatar. Entries parsed before a failure are kept.
		ArrayList<NearlyPet> petList = new ArrayList<NearlyPet>();
		String result = Httpconection.HttpGet(getContext, Global.getpet
				+ user_id);
		try {
			JSONObject jsonObject = new JSONObject(result).getJSONObject("pets");
			Iterator<?> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				JSONObject json = jsonObject.getJSONObject(key);
				System.out.println(json.toString() + "---");
				JSONObject imageJson = json.getJSONObject("image");
				Avatar avatar = XocEntityUtil.getAvatar(imageJson);
				NearlyPet pet = XocEntityUtil.getPet(json, avatar);
				// the primary pet goes first
				if (pet.getPrimary() == 1) {
					// Primary pets are inserted at the front, e.g. keys A (0), B (1), C (0) give
					// [B, A, C]; with several primaries the last one seen ends up first.
					petList.add(0, pet);
				} else {
					petList.add(pet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return petList;
	}

	/**
	 * 设置头像
	 * 
	 * @param file
	 * @param context
	 * @return
	 */
	public static String setAvatar(JSONObject file, Context context) {
		// The upload is wrapped under a single "file" key; the response is returned raw, or null
		// if sending throws.
		JSONObject upavatar = new JSONObject();
		try {
			upavatar.put("file", file);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection.httpClient(context, Global.setavatar,
					upavatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改宠物
	 * 
	 * @param getContext
	 * @param pet_category_id
	 * @param pet_breed_id
	 * @param name
	 * @param sex
	 * @param date_of_birth
	 * @param profile
	 * @param file
	 * @param pet_id
	 * @param primary
	 * @return
	 */
	public static String modifyPet(Context getContext, int pet_category_id,
			int pet_breed_id, String name, String sex, String date_of_birth,
			String profile, JSONObject file, int pet_id, int primary) {
		// Same body as addPet, sent to Global.modifypet plus the pet id; file is included only
		// when supplied.
		JSONObject addPet = new JSONObject();
		try {
			addPet.put("pet_category_id", pet_category_id);
			addPet.put("pet_breed_id", pet_breed_id);
			addPet.put("name", name);
			addPet.put("sex", sex);
			addPet.put("date_of_birth", date_of_birth);
			addPet.put("primary", primary);
			addPet.put("profile", profile);
			if (file != null)
				addPet.put("file", file);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection.httpClient(getContext, Global.modifypet
					+ pet_id, addPet);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a PUT with a null body to Global.deletepet plus the id and returns true only for a
	 * success value of true. getString renders a JSON boolean as its text, so both true and "true"
	 * pass; any failure gives false.
	 */
	public static boolean deletePet(Context getContext, int pet_id) {
		try {
			String result = Httpconection.HttpPut(getContext, Global.deletepet
					+ pet_id, null);
			JSONObject json = new JSONObject(result);
			if (json.getString("success").equals("true")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 修改活动
	 * 
	 * @param getContext
	 * @param activity_name
	 * @param activity_category_id
	 * @param identity
	 * @param address
	 * @param activity_description
	 * @param latitude
	 * @param longitude
	 * @param start_time
	 * @param end_time
	 * @param file
	 * @param approval
	 * @param array
	 *            （图片集合）
	 * @return
	 */
	public static String xiugaiActivityt(Context getContext,
			String activity_name, String activity_category_id,
			String identity, String address, String activity_description,
			double latitude, double longitude, String start_time,
			String end_time, JSONObject file, int approval, JSONArray array,
			String id, String country_id, String province_id, String city_id,
			String region_id) {
		// Posts the full activity body to Global.xiugaiActivity plus the id. Location ids passed
		// as null are left out of the body, since put with a null value removes the key.
		JSONObject activity = new JSONObject();
		try {
			activity.put("name", activity_name);
			activity.put("activity_category_id", activity_category_id);
			activity.put("identity", identity);
			activity.put("description", activity_description);
			activity.put("address", address);
			activity.put("latitude", latitude);
			activity.put("longitude", longitude);
			activity.put("start_time", start_time);
			activity.put("end_time", end_time);
			activity.put("approval", approval);
			activity.put("country_id", country_id);
			activity.put("province_id", province_id);
			activity.put("city_id", city_id);
			activity.put("region_id", region_id);
			if (file != null && !file.equals("null")) {
				System.out.println("////////////.......");
				activity.put("file", file);
			}
			// activity_images is sent only when an image array is supplied.
			if (array != null) {
				activity.put("activity_images", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection.httpClient(getContext, Global.xiugaiActivity
					+ id, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改活动
	 * 
	 * @param getContext
	 * @param activity_name
	 * @param activity_category_id
	 * @param identity
	 * @param address
	 * @param activity_description
	 * @param latitude
	 * @param longitude
	 * @param start_time
	 * @param end_time
	 * @param approval
	 * @param array
	 * @param id
	 * @return
	 */
	public static String xiugaiActivityt(Context getContext,
			String activity_name, String activity_category_id,
			String identity, String address, String activity_description,
			double latitude, double longitude, String start_time,
			String end_time, int approval, JSONArray array, String id,
			String country_id, String province_id, String city_id,
			String region_id) {
		// Identical body to the overload above but without any cover file, posted to the same
		// endpoint.
		JSONObject activity = new JSONObject();
		try {
			activity.put("name", activity_name);
			activity.put("activity_category_id", activity_category_id);
			activity.put("identity", identity);
			activity.put("description", activity_description);
			activity.put("address", address);
			activity.put("latitude", latitude);
			activity.put("longitude", longitude);
			activity.put("start_time", start_time);
			activity.put("end_time", end_time);
			activity.put("approval", approval);
			activity.put("country_id", country_id);
			activity.put("province_id", province_id);
			activity.put("city_id", city_id);
			activity.put("region_id", region_id);
			if (array != null) {
				activity.put("activity_images", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection.httpClient(getContext, Global.xiugaiActivity
					+ id, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建活动
	 * 
	 * @param getContext
	 * @param activity_name
	 * @param activity_category_id
	 * @param identity
	 * @param address
	 * @param activity_description
	 * @param latitude
	 * @param longitude
	 * @param start_time
	 * @param end_time
	 * @param file
	 * @param approval
	 * @param array
	 * @return
	 */
	public static String addActivityt(Context getContext,
			String activity_name, String activity_category_id,
			String identity, String address, String activity_description,
			double latitude, double longitude, String start_time,
			String end_time, JSONObject file, int approval, JSONArray array,
			String country_id, String province_id, String city_id,
			String region_id) {
		// Same body layout as the edit calls, sent to Global.addActivity with no id; here any
		// exception while building the body is caught, not only JSONException.
		JSONObject activity = new JSONObject();
		try {
			activity.put("name", activity_name);
			activity.put("activity_category_id", activity_category_id);
			activity.put("identity", identity);
			activity.put("description", activity_description);
			activity.put("address", address);
			activity.put("latitude", latitude);
			activity.put("longitude", longitude);
			activity.put("start_time", start_time);
			activity.put("end_time", end_time);
			activity.put("approval", approval);
			activity.put("country_id", country_id);
			activity.put("province_id", province_id);
			activity.put("city_id", city_id);
			activity.put("region_id", region_id);
			System.out.println(file + "@@@@@@@@@@@@@@@@@");
			if (file != null && !file.equals("null")) {
				activity.put("file", file);
			}
			if (array != null) {
				activity.put("activity_images", array);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			result = Httpconection.httpClient(getContext, Global.addActivity,
					activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 得到某些活动的具体内容
	 * 
	 * @param getContext
	 * @param activity_id
	 * @return
	 */
	public static NearlyActivity getActivityContent(Context getContext,
			String activity_id) {
		// Expects an "activity" object in the reply; a missing key or a null response leaves the
		// result null.
		NearlyActivity activity = null;
		String result = Httpconection.HttpGet(getContext, Global.getmyactivity
				+ activity_id);
		try {
			JSONObject json = new JSONObject(result).getJSONObject("activity");
			activity = XocEntityUtil.getActivity(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activity;
	}

	/**
	 * 得到创建活动页面的身份方式
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<Country> getIdentity(Context getContext) {
		// Country is used as a plain id/name pair: ids "personal" and "business" are fixed, names
		// come from "identity_value_options". A missing business label leaves only personal.
		List<Country> countryList = new ArrayList<Country>();
		String result = Httpconection.HttpGet(getContext, Global.getidentity);
		try {
			JSONObject json = new JSONObject(result)
					.getJSONObject("identity_value_options");
			Country personal = new Country();
			personal.setId("personal");
			personal.setName(json.getString("personal"));
			countryList.add(personal);

			Country business = new Country();
			business.setId("business");
			business.setName(json.getString("business"));
			countryList.add(business);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countryList;
	}

	/**
	 * 得到类别
	 * 
	 * @param getContext
	 * @return
	 */
	public static String getCategory1(Context getContext) {
		// Raw category JSON from Global.category, unlike getCategory which parses
		// Global.activityCategory.
		String result = Httpconection.HttpGet(getContext, Global.category);
		return result;
	}

	/**
	 * 得到创建活动页面的所有类别
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<Country> getCategory(Context getContext) {
		List<Country> countryList = new ArrayList<Country>();
		String result = Httpconection.HttpGet(getContext,
				Global.activityCategory);
		if (countryList == null) {
			return null;
		}
		try {
			JSONArray array = new JSONObject(result)
					.getJSONArray("activity_categories");
			// Each category needs id, name and activity_count; the first entry lacking one ends
			// the loop, keeping those already added.
			for (int i = 0; i < array.length(); i++) {
				Country category = new Country();
				JSONObject json = array.getJSONObject(i);
				category.setId(json.getString("activity_category_id"));
				category.setName(json.getString("name"));
				category.setCount(json.getString("activity_count"));
				countryList.add(category);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countryList;
	}

	/**
	 * 得到所有的活动
	 * 
	 * @param start
	 * @param limit
	 * @param getContext
	 * @return
	 */
	public static List<NearlyActivity> getAllActivity(int start, int limit,
			Context getContext) {
		// Sends the bare Global.getactivity prefix with no position or paging parameters; the list
		// stays null unless success is true and "total" exists.
		List<NearlyActivity> activityList = null;
		try {
			String result = Httpconection
					.HttpClientGet(getContext, Global.getactivity);
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.get("success").equals(true)) {
				if (jsonobj.get("total") != null) {
					JSONArray array = jsonobj.getJSONArray("activities");
					activityList = XocEntityUtil.getActivityList(array);
				}
				return activityList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityList;
	}

	/**
	 * 得到某些种类的活动
	 * 
	 * @param getContext
	 * @param category_name
	 * @return
	 */
	public static List<NearlyActivity> getCategoryActivity(Context getContext,
			String category_name) {
		// The response is not read; callers get null whatever the server returns.
		Httpconection.HttpClientGet(getContext,
				Global.getactivity + "activity_category_name=" + category_name);
		return null;
	}

	/**
	 * 个人信息
	 * 
	 * @param getContext
	 * @param user_id
	 * @return
	 */
	public static User getUser(Context getContext, String user_id) {
		// Expects the profile under "data"; a null response, a missing key or a conversion failure
		// all return null.
		String result = Httpconection.HttpGet(getContext, Global.getuser
				+ user_id);
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result).getJSONObject(
						"data");
				return XocEntityUtil.getUser(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * The id comes from the chat client's current user instead of MainApplication; there is no
	 * null check, so a failed request surfaces as a caught parse error and null.
	 */
	public static User getUser(Context getContext) {
		String result = Httpconection.HttpGet(getContext, Global.getuser
				+ EMClient.getInstance().getCurrentUser());
		try {
			JSONObject object = new JSONObject(result).getJSONObject(
					"data");
			return XocEntityUtil.getUser(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 得到商店
	 * 
	 * @param getContext
	 * @return
	 */
	public static List<NearlyShop> getShopList(Context getContext,
			double lat, double lon, int radius, int shop_id) {
		// The shop id is appended directly after Global.getnearlyshop, so that prefix must end
		// with the parameter that takes it. A null response or parse failure leaves the empty
		// list, never null.
		List<NearlyShop> shopList = new ArrayList<NearlyShop>();
		String result = Httpconection.HttpGet(getContext,
				Global.getnearlyshop + shop_id + "&latitude="
						+ lat
						+ "&longitude=" + lon + "&radius=" + radius);
		if (result != null) {
			try {
				JSONArray array = new JSONObject(result)
						.getJSONArray("shops");
				shopList = XocEntityUtil
						.getShopList(array);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return shopList;
	}
	public static List<Business> getShop(Context getContext,
									 double lat, double lon, int radius, int shop_id) {
		// Same query as getShopList but mapped to Business and starting from null, so failure
		// returns null instead of an empty list.
		List<Business> shopList = null;
		String result = Httpconection.HttpGet(getContext,
				Global.getnearlyshop + shop_id + "&latitude="
						+ lat
						+ "&longitude=" + lon + "&radius=" + radius);
		try {
			JSONArray array = new JSONObject(result)
					.getJSONArray("shops");
			shopList = XocEntityUtil
					.getShop(array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shopList;
	}
	/**
	 * 搜索商店
	 * @param getContext
	 * @param lat
	 * @param lon
	 * @param radius
	 * @param shop_id
	 * @param keyword
	 * @return
     */
	public static List<Business> searchShop(Context getContext,
										  double lat, double lon, int radius, int shop_id, String keyword) {
		// The keyword is trimmed and URL-encoded, e.g. " cafe " is sent as "cafe". This happens
		// before the try, so a null keyword throws to the caller.
		List<Business> shopList = null;
		String result = Httpconection.HttpGet(getContext,
				Global.getnearlyshop + shop_id + "&latitude="
						+ lat
						+ "&longitude=" + lon + "&radius=" + radius + "&q=" + URLEncoder.encode(keyword.trim()));
		try {
			JSONArray array = new JSONObject(result)
					.getJSONArray("shops");
			shopList = XocEntityUtil
					.getShop(array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shopList;
	}
	/**
	 * 根据关键字搜索活动
	 */
	public static List<NearlyActivity> searchList(Context getContext,String lat,String lon,String keyword){
		// Results are copied into a list owned by this method; success gives that list, while a
		// failed request, a non-true success flag or a parse error gives null.
		List<NearlyActivity> searchList = new ArrayList<NearlyActivity>();
		String result = Httpconection.HttpGet(getContext,Global.getactivity+"latitude="+lat+"&longitude="+lon+"&q="+URLEncoder.encode(keyword.trim()));
		try{
			JSONObject jsonobj = new JSONObject(result);
			if(jsonobj.get("success").equals(true)){
				if(jsonobj.get("total")!=null){
					JSONArray array = jsonobj.getJSONArray("activities");
					searchList.addAll(XocEntityUtil.getNearlyActivityList(array));
				}
				return searchList;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;

	}
}
