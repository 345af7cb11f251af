/*
 * Turns server JSON into the app's entity objects: contact lists, shops, pets, avatars,
 * activities, activity invitations, activity members, users and activity images. Only
 * getCustomerList performs its own request, passing the built address to Httpconection.HttpGet and
 * parsing the returned text; every other method works on a JSONObject or JSONArray the caller
 * already holds. The activity and friend parsers are built from smaller helpers: getAvatar,
 * getPet, getPetList, getCustomer, getImageList and getActivityCustomer. All methods are static
 * and share no state. Failure handling differs from method to method: some throw, some skip a bad
 * item, some return null for the whole list, and single-object parsers return an object filled
 * only up to the first missing key.
 */
package com.hk.renlania.network.http;

import android.content.Context;
import android.util.Log;

import com.easemob.easeui.http.Customers;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.http.Httpconection;
import com.hk.renlania.entity.ActivityImages;
import com.hk.renlania.entity.Activity_customers;
import com.hk.renlania.entity.Avatar;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.entity.User;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XocEntityUtil {
	/**
	 *获取好友列表 
	 * @param con
	 * @param url
	 * @return
	 */
	public static List<Customers> getCustomerList(Context con, String url) {
		List<Customers> list = new ArrayList<Customers>();
		// The request address is Global.getAllCustomer with the caller's url text appended, so url
		// carries whatever path or query tail the endpoint expects.
		String result = Httpconection.HttpGet(con, Global.getAllCustomer + url);
		Log.e(".....result......", result + "///");
		try {
			JSONObject jo = new JSONObject(result);
			// When the reply has no "accounts" key, the method returns an empty list rather than
			// null, so an empty result is not a failure.
			if (jo.has("accounts")) {
				JSONObject accounts = jo.getJSONObject("accounts");
				@SuppressWarnings("rawtypes")
				Iterator it = accounts.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					JSONObject jsonobject = accounts.getJSONObject(key);
					Customers user = new Customers();
					// Prefers "customer_id" and falls back to "easemob_user_id". If neither key
					// exists, getString throws, and the whole result becomes null.
					if (jsonobject.has("customer_id")) {
						user.setCustomer_id(jsonobject.getString("customer_id"));
					}else{
						user.setCustomer_id(jsonobject.getString("easemob_user_id"));
					}
					user.setNickname(jsonobject.getString("name"));
					user.setType(jsonobject.getString("type"));
					// Only the "middle" size of the avatar is kept, as a plain string, not as an
					// Avatar object.
					JSONObject avatarJson = jsonobject.getJSONObject("avatar");
					user.setAvatar(avatarJson.getString("middle"));
					
					list.add(user);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			// Any parse error discards the entries already built. Callers must treat null as
			// failure and an empty list as "no accounts".
			list=null;
		}
		return list;
	}

	/**
	 * 获取附近的xoc
	 * 
	 * @param jsonarray
	 * @return
	 * @throws JSONException
	 */
	public static List<Business> getShop(JSONArray jsonarray)
			throws JSONException {

		// Every key read below is required. One missing or mistyped field in any element throws
		// JSONException out of the method, and no partial list is returned.
		List<Business> list = new ArrayList<Business>();
		for (int i = 0, len = jsonarray.length(); i < len; i++) {
			JSONObject jo = jsonarray.getJSONObject(i);

			Business bu = new Business();
			bu.setId(jo.getString("shop_id"));
			bu.setName(jo.getString("name"));
			JSONObject object = jo.getJSONObject("image");
			// Only the "large" image URL is stored, and latitude and longitude stay strings here.
			bu.setImage(object.getString("large"));
			bu.setAddress(jo.getString("address"));
			bu.setDescription(jo.getString("description"));
			bu.setCustomer_id(jo.getString("customer_id"));
			bu.setShop_category_name(jo.getString("shop_category_name"));
			bu.setStatus(jo.getString("status"));
			bu.setTelephone(jo.getString("telephone"));
			bu.setLatitude(jo.getString("latitude"));
			bu.setLongitude(jo.getString("longitude"));
			bu.setShop_category_name(jo.getString("shop_category_name"));
			bu.setShop_category_image(jo.getString("shop_category_image"));
			bu.setService_area(jo.getString("service_area"));
			bu.setLicense(jo.getString("license"));
			bu.setService_hours(jo.getString("service_hours"));
			bu.setDistance((jo.getString("distance")));
			// The shop rating is read from the "score" key, whereas getShopList reads
			// "average_point" for the same idea.
			bu.setAverage_point(jo.getString("score"));
			list.add(bu);
		}
		return list;

	}

	/**
	 * 获取宠物
	 * 
	 * @param jo
	 * @return
	 */
	public static NearlyPet getPet(JSONObject jo, Avatar avar) {
		// The avatar is passed in instead of parsed here, because getPetList builds it from the
		// pet's "image" object. On a missing key, the fields set before it stay filled, the rest
		// keep their defaults, and the pet is still returned, never null.
		NearlyPet pet = new NearlyPet();
		try {
			pet.setPet_id(jo.getInt("pet_id"));
			pet.setCustomer_id(jo.getInt("customer_id"));
			pet.setPet_category_id(jo.getInt("pet_category_id"));
			pet.setPet_breed_id(jo.getInt("pet_breed_id"));
			pet.setName(jo.getString("name"));

			// The avatar is attached only if the five reads above succeed. A missing "name", for
			// example, leaves the pet without its avatar as well.
			pet.setAvatar(avar);

			pet.setSex(jo.getString("sex"));
			pet.setSex_name(jo.getString("sex_name"));
			pet.setDate_of_birth(jo.getString("date_of_birth"));
			pet.setProfile(jo.getString("profile"));
			pet.setAge(jo.getString("age"));
			pet.setPrimary(jo.getInt("primary"));
			pet.setCreated(jo.getString("created"));
			pet.setModified(jo.getString("modified"));
			pet.setPet_category_name(jo.getString("pet_category_name"));
			pet.setPet_breed_name(jo.getString("pet_breed_name"));

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return pet;
	}

	public static Avatar getAvatar(JSONObject jo) {
		// A failure keeps the sizes read so far. For instance, if "middle" is absent, large is
		// set, and middle and small stay unset.
		Avatar avar = new Avatar();

		try {
			avar.setLarge(jo.getString("large"));
			avar.setMiddle(jo.getString("middle"));
			avar.setSmall(jo.getString("small"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return avar;
	}

	/**
	 * 获取用户所参加的活动
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<NearlyActivity> getMyJoinActivityList(
			JSONArray jsonArray) {
		// getActivity catches its own parse errors, so the catch below only fires when element i
		// is not a JSON object. That element is skipped and the loop goes on.
		List<NearlyActivity> list = new ArrayList<NearlyActivity>();
		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				NearlyActivity nearlyActivity = getActivity(jsonArray
						.getJSONObject(i));

				list.add(nearlyActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 获取活动邀请
	 * 
	 * @param array
	 * @return
	 */
	public static List<NearlyActivity> getInviteList(JSONArray array) {
		// Each element is an invite wrapper holding "joined", an "inviter" object and an
		// "activity" object. The activity is parsed inline rather than through getActivity, so a
		// missing required key at this level drops the whole invite from the list. Errors inside
		// the nested helpers are still swallowed by those helpers.
		List<NearlyActivity> list = new ArrayList<NearlyActivity>();
		for (int i = 0; i < array.length(); i++) {
			NearlyActivity nearlyactivity = new NearlyActivity();
			try {
				JSONObject json = array.getJSONObject(i);
				nearlyactivity.setJoined(json.getString("joined"));
				// The inviter's id, nickname and three avatar sizes are copied into flat string
				// fields on the activity, not into a separate user or Avatar object.
				JSONObject inviter = json.getJSONObject("inviter");
				nearlyactivity.setInviter_id(inviter.getString("customer_id"));
				nearlyactivity.setInviter_name(inviter.getString("nickname"));
				JSONObject inviter_avatar = inviter.getJSONObject("avatar");
				nearlyactivity.setInviter_avatar_large(inviter_avatar
						.getString("large"));
				nearlyactivity.setInviter_avatar_small(inviter_avatar
						.getString("small"));
				nearlyactivity.setInviter_avatar_middle(inviter_avatar
						.getString("middle"));

				JSONObject activity = json.getJSONObject("activity");
				nearlyactivity.setActivity_id(activity.getInt("activity_id"));
				nearlyactivity.setCustomer_id(activity.getInt("customer_id"));
				nearlyactivity.setActivity_category_id(activity
						.getInt("activity_category_id"));
				System.out.println( activity.getInt("customer_id")+"///gg///");

				nearlyactivity.setEasemob_group_id(activity.getString("easemob_group_id"));
				nearlyactivity.setIdentity(activity.getString("identity"));
				nearlyactivity.setName(activity.getString("name"));
				nearlyactivity
						.setDescription(activity.getString("description"));
				nearlyactivity.setAddress(activity.getString("address"));
				// Coordinates are read as doubles. A non-numeric value throws and drops this
				// invite.
				nearlyactivity.setLatitude(activity.getDouble("latitude"));
				nearlyactivity.setLongitude(activity.getDouble("longitude"));
				nearlyactivity.setStart_time(activity.getString("start_time"));
				nearlyactivity.setEnd_time(activity.getString("end_time"));
				nearlyactivity.setApproval(activity.getString("approval"));
				nearlyactivity.setStatus(activity.getString("status"));
				nearlyactivity.setCreated(activity.getString("created"));
				nearlyactivity.setModified(activity.getString("modified"));
				nearlyactivity
						.setActivity_customer_count(activity
								.getString("activity_customer_count"));
				nearlyactivity.setActivity_category_name(activity
						.getString("activity_category_name"));
				nearlyactivity.setIdentity_name(activity
						.getString("identity_name"));
				nearlyactivity.setStatus_name(activity.getString("status_name"));
				JSONObject avatar = activity.getJSONObject("image");
				System.out.println(avatar.toString()+"/////////");
				Avatar image = getAvatar(avatar);
				nearlyactivity.setImage(image);

				// 获取联系人
				JSONObject customer = activity.getJSONObject("customer");
				// The organiser is parsed by getCustomer into a NearlyFriends, which swallows its
				// own errors and may come back partly filled.
				nearlyactivity.setCustomer(getCustomer(customer));

				JSONArray images = activity.getJSONArray("activity_images");
				// Images and members go through getImageList and getActivityCustomer. Each of
				// these skips bad entries one by one instead of failing this invite.
				nearlyactivity.setActivity_images(getImageList(images));

				JSONArray customerlist = activity
						.getJSONArray("activity_customers");
				nearlyactivity
						.setCustomerList(getActivityCustomer(customerlist));

				list.add(nearlyactivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * 获取添加过的好友
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<NearlyFriends> getOnFriendsList(JSONArray jsonArray) {
		// Unlike getFriendsList, entries are filtered before any parsing. An empty id, the text
		// "null", or the logged-in user's own id from MainApplication causes the entry to be
		// skipped entirely.
		List<NearlyFriends> list = new ArrayList<NearlyFriends>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("customer_id");
				if (id == null
						|| id.equals("")
						|| id.equals("null")
						|| id.equals(MainApplication.getInstance()
								.getCustomer_id()))
					continue;
				NearlyFriends nf = new NearlyFriends();
				nf.setCustomer_id(jsonObject.getString("customer_id"));
				nf.setLatitude(jsonObject.getDouble("latitude"));
				nf.setLongitude(jsonObject.getDouble("longitude"));
				nf.setDistance(jsonObject.getString("distance"));
				nf.setStatus(jsonObject.getString("status"));
				JSONObject customer = jsonObject.getJSONObject("customer");
				nf.setNickname(customer.getString("nickname"));
				nf.setBirthday(customer.getString("birthday"));
				nf.setSex(customer.getString("sex"));
				nf.setSex_name(customer.getString("sex_name"));
				nf.setSignature(customer.getString("signature"));
				JSONObject jsonAvatar = customer.getJSONObject("avatar");
				Avatar avatar = getAvatar(jsonAvatar);
				nf.setAvatar(avatar);

				// Pets are read from the outer list item, not from its "customer" object.
				// getPetList never throws, so pet errors cannot null the list.
				List<NearlyPet> petList = getPetList(jsonObject);
				nf.setPetList(petList);

				list.add(nf);
			} catch (JSONException e) {
				// Any missing friend field stops the loop and returns null, throwing away the
				// friends already collected.
				list = null;
				break;
			}
		}
		return list;
	}

	/**
	 * 获取好友
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<NearlyFriends> getFriendsList(JSONArray jsonArray) {
		// Location, distance and status are always parsed. Profile, avatar and pets are parsed
		// only when the id is real. So an item with customer_id "" still yields a friend carrying
		// only location data. The user's own entry is parsed fully and only then skipped.
		List<NearlyFriends> list = new ArrayList<NearlyFriends>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("customer_id");
				NearlyFriends nf = new NearlyFriends();
				nf.setLatitude(jsonObject.getDouble("latitude"));
				nf.setLongitude(jsonObject.getDouble("longitude"));
				nf.setCustomer_id(jsonObject.getString("customer_id"));
				nf.setDistance(jsonObject.getString("distance"));
				nf.setStatus(jsonObject.getString("status"));
				if (!id.equals("") && !id.equals("null")) {
					JSONObject customer = jsonObject.getJSONObject("customer");
					nf.setNickname(customer.getString("nickname"));
					nf.setBirthday(customer.getString("birthday"));
					nf.setSex(customer.getString("sex"));
					nf.setSex_name(customer.getString("sex_name"));
					nf.setSignature(customer.getString("signature"));
					JSONObject jsonAvatar = customer.getJSONObject("avatar");
					Avatar avatar = getAvatar(jsonAvatar);
					nf.setAvatar(avatar);

					List<NearlyPet> petList = getPetList(jsonObject);
					nf.setPetList(petList);
				}
				// If MainApplication has no customer id, equals(null) is false, and no entry is
				// filtered out here.
				if (id.equals(MainApplication.getInstance().getCustomer_id())) {
					continue;
				}
				list.add(nf);
			} catch (JSONException e) {
				// As in getOnFriendsList, one bad item makes the whole result null.
				list = null;
				break;
			}
		}
		return list;
	}

	/**
	 * 获取宠物
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static List<NearlyPet> getPetList(JSONObject jsonObject) {
		// "primary_pet" may arrive either as a single object or as an array. The object form is
		// tried first; when getJSONObject throws, the catch retries it as an array. Example:
		// {"primary_pet":[]} fails the first read and finds zero elements, so an empty list is
		// returned. If the key is missing or is neither form, both reads fail and the empty list
		// is returned as well.
		List<NearlyPet> list = new ArrayList<NearlyPet>();
		try {
			JSONObject jsonpPet = jsonObject.getJSONObject("primary_pet");
			JSONObject jsonImage = jsonpPet.getJSONObject("image");
			// The avatar is built inline from the pet's "image" object instead of through
			// getAvatar. A missing size throws here and sends the code into the array retry.
			Avatar avar = new Avatar();
			avar.setSmall(jsonImage.getString("small"));
			avar.setMiddle(jsonImage.getString("middle"));
			avar.setLarge(jsonImage.getString("large"));
			NearlyPet pet = getPet(jsonpPet, avar);
			list.add(pet);
		} catch (JSONException e) {
			try {
				System.out.println("primary_pet="
						+ jsonObject.toString());
				// This getJSONArray call itself throws when "primary_pet" is not an array. Control
				// then jumps straight to the inner catch, before the list is touched.
				System.out.println(jsonObject.getJSONArray("primary_pet")
						+ "///////////pppp");
				JSONArray jsonArray = jsonObject.getJSONArray("primary_pet");
				if (jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// A failure in one array element ends the loop, but keeps the pets already
						// added before it.
						JSONObject json = jsonArray.getJSONObject(i);
						JSONObject jsonImage = json.getJSONObject("image");
						Avatar avar = new Avatar();
						avar.setSmall(jsonImage.getString("small"));
						avar.setMiddle(jsonImage.getString("middle"));
						avar.setLarge(jsonImage.getString("large"));
						NearlyPet pet = getPet(json, avar);
						list.add(pet);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Used by getNearlyActivityList. It reads the same core fields as getActivity, plus
	 * "official", "official_image_url" and a numeric "distance", but not "easemob_group_id".
	 * Fields are filled in order until the first missing key, and the object is returned either
	 * way.
	 */
	public static NearlyActivity getNearlyActivity(JSONObject activity) {
		NearlyActivity nearlyactivity = new NearlyActivity();
		try {
			Log.e("......XOCT......","activity" + "===" + activity.toString());
			nearlyactivity.setActivity_id(activity.getInt("activity_id"));
			nearlyactivity.setCustomer_id(activity.getInt("customer_id"));
			nearlyactivity.setActivity_category_id(activity.getInt("activity_category_id"));
			nearlyactivity.setIdentity(activity.getString("identity"));
			nearlyactivity.setName(activity.getString("name"));
			nearlyactivity.setOfficial(activity.getString("official"));
			nearlyactivity.setOfficial_image(activity.getString("official_image_url"));
			nearlyactivity.setDescription(activity.getString("description"));
			nearlyactivity.setAddress(activity.getString("address"));
			nearlyactivity.setLatitude(activity.getDouble("latitude"));
			nearlyactivity.setLongitude(activity.getDouble("longitude"));
			nearlyactivity.setStart_time(activity.getString("start_time"));
			nearlyactivity.setEnd_time(activity.getString("end_time"));
			nearlyactivity.setApproval(activity.getString("approval"));
			nearlyactivity.setStatus(activity.getString("status"));
			nearlyactivity.setCreated(activity.getString("created"));
			nearlyactivity.setModified(activity.getString("modified"));
			// "distance" must be numeric. If it is missing, every later field stays unset,
			// including the image, organiser, images and member list.
			nearlyactivity.setDistance(activity.getDouble("distance"));
			Log.e("....111.........","activity.getString()===" + activity.getString("distance"));
			nearlyactivity.setActivity_category_name(activity.getString("activity_category_name"));
			nearlyactivity.setIdentity_name(activity.getString("identity_name"));
			nearlyactivity.setStatus_name(activity.getString("status_name"));
			nearlyactivity.setActivity_customer_count(activity.getString("activity_customer_count"));
			JSONObject avatar = activity.getJSONObject("image");
			Avatar image = getAvatar(avatar);
			nearlyactivity.setImage(image);

			// 获取联系人
			JSONObject customer = activity.getJSONObject("customer");
			nearlyactivity.setCustomer(getCustomer(customer));

			JSONArray images = activity.getJSONArray("activity_images");
			nearlyactivity.setActivity_images(getImageList(images));

			JSONArray customerlist = activity.getJSONArray("activity_customers");
			nearlyactivity.setCustomerList(getActivityCustomer(customerlist));
			
			System.out.println(nearlyactivity.getDistance()+"---");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nearlyactivity;
	}

	/**
	 * Used by getMyJoinActivityList and getActivityList. This is the activity form that carries
	 * the chat group id but no distance or official fields. The returned object may be partly
	 * filled when a key is missing.
	 */
	public static NearlyActivity getActivity(JSONObject activity) {
		NearlyActivity nearlyactivity = new NearlyActivity();
		try {
			nearlyactivity.setActivity_id(activity.getInt("activity_id"));
			nearlyactivity.setCustomer_id(activity.getInt("customer_id"));
			nearlyactivity.setActivity_category_id(activity
					.getInt("activity_category_id"));
			System.out.println( activity.getInt("customer_id")+"///gg///");

			nearlyactivity.setEasemob_group_id(activity.getString("easemob_group_id"));
			nearlyactivity.setIdentity(activity.getString("identity"));
			nearlyactivity.setName(activity.getString("name"));
			nearlyactivity.setDescription(activity.getString("description"));
			nearlyactivity.setAddress(activity.getString("address"));
			nearlyactivity.setLatitude(activity.getDouble("latitude"));
			nearlyactivity.setLongitude(activity.getDouble("longitude"));
			nearlyactivity.setStart_time(activity.getString("start_time"));
			nearlyactivity.setEnd_time(activity.getString("end_time"));
			nearlyactivity.setApproval(activity.getString("approval"));
			nearlyactivity.setStatus(activity.getString("status"));
			nearlyactivity.setCreated(activity.getString("created"));
			nearlyactivity.setModified(activity.getString("modified"));
			nearlyactivity.setActivity_customer_count(activity
					.getString("activity_customer_count"));
			nearlyactivity.setActivity_category_name(activity
					.getString("activity_category_name"));
			nearlyactivity.setIdentity_name(activity.getString("identity_name"));
			nearlyactivity.setStatus_name(activity.getString("status_name"));

			JSONObject avatar = activity.getJSONObject("image");
			System.out.println(avatar.toString()+"/////////");
			Avatar image = getAvatar(avatar);
			nearlyactivity.setImage(image);

			// 获取联系人
			JSONObject customer = activity.getJSONObject("customer");
			nearlyactivity.setCustomer(getCustomer(customer));

			JSONArray images = activity.getJSONArray("activity_images");
			nearlyactivity.setActivity_images(getImageList(images));

			JSONArray customerlist = activity
					.getJSONArray("activity_customers");
			nearlyactivity.setCustomerList(getActivityCustomer(customerlist));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return nearlyactivity;
	}

	/**
	 * Members come in two shapes. One has a nested "customer" object with "nickname". The other is
	 * flat, with "customer_id", "nick_name" and "avatar" on the member itself.
	 * "activity_customer_id" is optional, and a missing required key skips only that member.
	 */
	public static List<Activity_customers> getActivityCustomer(JSONArray array) {
		List<Activity_customers> getCustomerList = new ArrayList<Activity_customers>();
		for (int i = 0; i < array.length(); i++) {
			try {
				Activity_customers customer = new Activity_customers();
				JSONObject object = array.getJSONObject(i);
				if (object.has("activity_customer_id")) {
					customer.setActivity_customer_id(object
							.getInt("activity_customer_id"));
				}

				Avatar avatar = new Avatar();
				User user = new User();
				if (object.has("customer")) {
					JSONObject json = object.getJSONObject("customer");
					user.setCustomer_id(json.getString("customer_id"));
					user.setNickname(json.getString("nickname"));
					JSONObject img = json.getJSONObject("avatar");
					avatar.setLarge(img.getString("large"));
					avatar.setMiddle(img.getString("middle"));
					avatar.setSmall(img.getString("small"));
					user.setAvatar(avatar);
				} else {
					// In the flat shape, the nickname key is spelled "nick_name", not "nickname".
					user.setCustomer_id(object.getString("customer_id"));
					user.setNickname(object.getString("nick_name"));
					JSONObject img = object.getJSONObject("avatar");
					avatar.setLarge(img.getString("large"));
					avatar.setMiddle(img.getString("middle"));
					avatar.setSmall(img.getString("small"));
					user.setAvatar(avatar);
				}
				customer.setCustomer(user);
				getCustomerList.add(customer);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return getCustomerList;
	}

	/**
	 * Same loop as getMyJoinActivityList: each element goes through getActivity, and non-object
	 * elements are skipped.
	 */
	public static List<NearlyActivity> getActivityList(JSONArray activityArray) {
		List<NearlyActivity> list = new ArrayList<NearlyActivity>();
		for (int i = 0; i < activityArray.length(); i++) {
			try {
				NearlyActivity nearlyActivity = getActivity(activityArray
						.getJSONObject(i));
				list.add(nearlyActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 附近活动列表
	 * 
	 * @param activityArray
	 * @return
	 */
	public static List<NearlyActivity> getNearlyActivityList(
			JSONArray activityArray) {
		// Same loop, but each element goes through getNearlyActivity, so entries carry distance
		// and official fields.
		List<NearlyActivity> list = new ArrayList<NearlyActivity>();
		for (int i = 0; i < activityArray.length(); i++) {
			try {
				NearlyActivity nearlyActivity = getNearlyActivity(activityArray
						.getJSONObject(i));
				list.add(nearlyActivity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<NearlyShop> getShopList(JSONArray array)
			throws JSONException {
		// Like getShop, this throws JSONException on any missing required field and returns
		// nothing partial. "average_point", "distance", "customer" and "shop_images" are optional
		// and are checked with has(). Coordinates here are doubles, not strings.
		List<NearlyShop> shopList = new ArrayList<NearlyShop>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			NearlyShop shop = new NearlyShop();
			shop.setShop_id(object.getString("shop_id"));
			shop.setName(object.getString("name"));
			if (object.has("average_point")) {
				shop.setAverage_point(object.getString("average_point"));
			}
			shop.setDescription(object.getString("description"));
			shop.setTelephone(object.getString("telephone"));

			shop.setAddress(object.getString("address"));
			if (object.has("distance")) {
				shop.setDistance(object.getString("distance"));
			}
			shop.setService_area(object.getString("service_area"));
			shop.setService_hours(object.getString("service_hours"));
			shop.setStatus(object.getString("status"));
			shop.setLicense(object.getString("license"));
			shop.setLatitude(object.getDouble("latitude"));
			shop.setLongitude(object.getDouble("longitude"));
			shop.setShop_category_image(object
					.getString("shop_category_image"));
			shop.setShop_category_name(object.getString("shop_category_name"));
			// 商铺图片
			JSONObject json = object.getJSONObject("image");
			Avatar avatar = getAvatar(json);
			shop.setShopImage(avatar);

			// 商铺负责人
			if (object.has("customer")) {
				JSONObject customer = object.getJSONObject("customer");
				User user = new User();
				user.setCustomer_id(customer.getString("customer_id"));
				user.setNickname(customer.getString("nickname"));
				shop.setCustomer(user);
			}

			if (object.has("shop_images")) {
				JSONArray imgArray = object.getJSONArray("shop_images");
				// The array is sized to the number of shop images, and slot j takes the "image"
				// URL of element j. Example: three entries give a three-slot array. An element
				// without "image" throws out of the whole method.
				String[] imgs = new String[imgArray.length()];
				for (int j = 0; j < imgArray.length(); j++) {
					imgs[j] = imgArray.getJSONObject(j).getString("image");
				}
				shop.setShopimageList(imgs);
			}
			shopList.add(shop);
		}
		return shopList;
	}

	/**
	 * 获取活动发起者
	 * 
	 * @param customer
	 * @return
	 */
	private static NearlyFriends getCustomer(JSONObject customer) {
		// Parses an activity organiser's profile, including "age", which the friend lists do not
		// read. It sets no customer id. Fields stay filled only up to the first missing key.
		NearlyFriends nf = new NearlyFriends();
		try {
			nf.setNickname(customer.getString("nickname"));
			nf.setBirthday(customer.getString("birthday"));
			nf.setSex(customer.getString("sex"));
			nf.setSex_name(customer.getString("sex_name"));
			nf.setSignature(customer.getString("signature"));
			nf.setAge(customer.getString("age"));
			JSONObject jsonAvatar = customer.getJSONObject("avatar");
			Avatar avatar = getAvatar(jsonAvatar);
			nf.setAvatar(avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nf;
	}

	/**
	 * 获取用户
	 * 
	 * @param object
	 * @return
	 */
	public static User getUser(JSONObject object) {
		// Requires the full profile key set, including "store_id", "fax" and "email". On a missing
		// key, the user returned holds only the fields read before it.
		User user = new User();
		try {
			user.setStore_id(object.getString("store_id"));
			user.setCustomer_id(object.getString("customer_id"));
			user.setFirstname(object.getString("firstname"));
			user.setLastname(object.getString("lastname"));
			user.setTelephone(object.getString("telephone"));
			user.setFax(object.getString("fax"));
			user.setEmail(object.getString("email"));
			user.setNickname(object.getString("nickname"));
			user.setBirthday(object.getString("birthday"));
			user.setSex(object.getString("sex"));
			user.setSex_name(object.getString("sex_name"));
			user.setSignature(object.getString("signature"));
			Avatar avatar = getAvatar(object.getJSONObject("avatar"));
			user.setAvatar(avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 获取活动图片列表
	public static List<ActivityImages> getImageList(JSONArray array) {
		// A bad image entry is skipped on its own. The JSON key "activity_image_id" maps to the
		// activity_img_id field, and "image" maps to the URL.
		List<ActivityImages> imageList = new ArrayList<ActivityImages>();
		for (int i = 0; i < array.length(); i++) {
			ActivityImages activityImage = new ActivityImages();
			try {
				JSONObject image = array.getJSONObject(i);
				activityImage.setActivity_id(image.getInt("activity_id"));
				activityImage.setActivity_img_id(image
						.getInt("activity_image_id"));
				activityImage.setImage_url(image.getString("image"));
				activityImage.setSort_order(image.getInt("sort_order"));
				activityImage.setCreated(image.getString("created"));
				imageList.add(activityImage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return imageList;
	}
}
