/*
 * Loads one organization's details on a background thread and then, on the handler's thread, opens
 * a screen for it or shows a toast. getData and getDataAndYM each show a loading dialog, start a
 * fresh child and send a GET to Global.allOrg plus the id. They post the dialog and the response
 * body to the shared handler, which dismisses that dialog and parses the JSON into the static
 * fields. The handler then copies those fields into child and picks the screen from id_to. Screens
 * are started from the static mActivity field and not from the Activity argument, so callers must
 * set mActivity and id_to before the response arrives.
 */
package com.brivoRa.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bravimex.global2buy.R;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.activity.SoonDonateActivity;
import com.brivoRa.bean.DonationChild;
import com.brivoRa.bean.PayBean;
import com.brivoRa.bean.SoonDonateProductBean;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one organization's details off the UI thread, builds a DonationChild from the JSON and
 * opens the screen chosen by id_to. All state is static; each response carries its own dialog and
 * body, but two overlapping requests still share child.
 */
public class GetDonationChild {

	/**
	 * Read only by the handler when a response arrives; the Activity argument of the getters is
	 * used for the dialog and the HTTP call.
	 */
	public static Activity mActivity;
	/**
	 * Replaced by a new list on each successful parse, so a DonationChild built earlier keeps its
	 * own list.
	 */
	private static List<SoonDonateProductBean> productList = new ArrayList<SoonDonateProductBean>();
	private static List<PayBean> payList = new ArrayList<PayBean>();
	/**
	 * Most recently shown dialog; each request copies it into a local so its response dismisses
	 * its own dialog even after a later call reassigns this field.
	 */
	private static ProgressDialog pro;
	private static String result;
	/**
	 * Staging values copied one by one into child after parsing.
	 */
	private static String organization_id, customer_id, address, contacts,
			email, name, facebook_url, facebook_name, description, youtube,
			video_cn, license, customer_name, pet_num, since, image,
			license_image, price, product_number, donate, total, status,
			message, services;
	/**
	 * Updated only by messages with what == 1; after getData they keep whatever an earlier
	 * getDataAndYM set.
	 */
	private static int yearNow;
	private static int monthNow;
	/**
	 * Parallel arrays with one entry per element of the "time" array, so year[i] and month[i]
	 * belong together.
	 */
	private static String[] year;
	private static String[] month;
	// Target screen: 0 and 2 open DonationChildActivity (2 also passes year/month), 1 opens SoonDonateActivity
	public static int id_to;
	private static DonationChild child = new DonationChild();

	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Both getters post an Object[] of {dialog, response body}.
			Object[] data = (Object[]) msg.obj;
			((ProgressDialog) data[0]).dismiss();
			result = (String) data[1];
			// what == 1 carries the requested year and month in arg1 / arg2
			if (msg.what == 1) {
				yearNow = msg.arg1;
				monthNow = msg.arg2;
			}
			if (msg.what == 0 || msg.what == 1) {
				// A null body or the literal "error" body gets no toast; only the dialog is
				// dismissed.
				if (result != null && !result.equals("error")) {
					// Any missing key or malformed JSON throws here and is caught below, which
					// leaves child partly filled and opens no screen.
					try {
						JSONObject obj = new JSONObject(result);
						// Compared as text; a value other than "true" or "false" does nothing.
						String sucess = obj.getString("success");
						if (sucess.equals("true")) {
							JSONObject obj1 = obj.getJSONObject("organization");
							organization_id = obj1.getString("organization_id");
							customer_id = obj1.getString("customer_id");
							name = obj1.getString("name");
							total = obj1.getString("total");
							String modified = obj1.getString("modified");
							// The converted modified time is appended after '?' to the image URL
							// built from organization_id.
							String modifiedStr = TimeStampUtil.getTime(modified
									.trim());
							image = Global.image + organization_id + ".png?"
									+ modifiedStr;
							facebook_name = obj1.getString("facebook_name");
							facebook_url = obj1.getString("facebook_url");
							youtube = obj1.getString("youtube");
							video_cn = obj1.getString("video_cn");
							pet_num = obj1.getString("pet_num");
							contacts = obj1.getString("contacts");
							services = obj1.getString("services");
							email = obj1.getString("email");
							license = obj1.getString("license");
							license_image = obj1.getString("license_image");
							address = obj1.getString("address");
							since = obj1.getString("since");
							description = obj1.getString("description");
							customer_name = obj1.getString("customer_name");
							status = obj1.getJSONObject("product_status")
									.getString("status");
							message = obj1.getJSONObject("product_status")
									.getString("msg");
							productList = new ArrayList<SoonDonateProductBean>();
							// org.json returns "null" from getString for a JSON null, and that
							// case leaves productList empty.
							if (!obj1.getString("product").equals("null")) {
								JSONArray array2 = obj1
										.getJSONArray("product");
								for (int i = 0; i < array2.length(); i++) {
									SoonDonateProductBean product = new SoonDonateProductBean();
									product.setProduct_donate(array2
											.getJSONObject(i).getString(
													"donate"));
									product.setProduct_image(array2
											.getJSONObject(i).getString("image"));
									product.setProduct_item_no(array2
											.getJSONObject(i).getString("item_no"));
									product.setProduct_name(array2
											.getJSONObject(i).getString("name"));
									product.setProduct_price(array2
											.getJSONObject(i).getString("price"));
									product.setProduct_id(array2
											.getJSONObject(i).getString(
													"product_id"));
									product.setProduct_number(array2
											.getJSONObject(i).getString(
													"number"));
									productList.add(product);
								}
							}
							payList = new ArrayList<PayBean>();
							// Unlike "product", "pay" has no null check, so a missing or null
							// "pay" aborts the parse.
							JSONArray array = obj1.getJSONArray("pay");
							for (int i = 0; i < array.length(); i++) {
								PayBean pay = new PayBean();
								pay.setLogo(array.getJSONObject(i).getString(
										"logo"));
								pay.setName(array.getJSONObject(i).getString(
										"name"));
								pay.setPayment_code(array.getJSONObject(i)
										.getString("payment_code"));
								payList.add(pay);
							}
							JSONObject obj2 = obj1.getJSONObject("donate");
							price = obj2.getString("price");
							donate = obj2.getString("donate");
							product_number = obj2.getString("product_number");
							// When "time" is "null" or empty, year and month stay unset on the
							// fresh child.
							if (!obj1.getString("time").equals("null")
									&& !obj1.getString("time").equals("")
									&& !obj1.getString("time").equals(null)) {
								array = obj1.getJSONArray("time");
								// For a "time" array with two objects, both arrays get length 2
								// and index 1 holds the second object's year and month.
								year = new String[array.length()];
								month = new String[array.length()];
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj3 = array.getJSONObject(i);
									year[i] = obj3.getString("year");
									month[i] = obj3.getString("month");
								}
								child.setYear(year);
								child.setMonth(month);
							}
							child.setOrganization_id(organization_id);
							child.setAddress(address);
							child.setProductList(productList);
							child.setPayList(payList);
							child.setContacts(contacts);
							child.setCustomer_id(customer_id);
							child.setCustomer_name(customer_name);
							child.setDescription(description);
							child.setDonate(donate);
							child.setEmail(email);
							child.setFacebook_name(facebook_name);
							child.setFacebook_url(facebook_url);
							child.setImage(image);
							child.setLicense(license);
							child.setLicense_image(license_image);
							child.setModified(modifiedStr);
							child.setMsg(message);
							child.setName(name);
							child.setPet_num(pet_num);
							child.setPrice(price);
							child.setProduct_number(product_number);
							child.setServices(services);
							child.setSince(since);
							child.setStatus(status);
							child.setYoutube(youtube);
							child.setVideo_cn(video_cn);
							child.setTotal(total);
							// This status comes from product_status and not from the top-level
							// success flag; a value other than "true" or "false", or an id_to
							// outside 0 to 2, does nothing.
							if (status.equals("true")) {
								if (id_to == 0) {
									Intent intent = new Intent(mActivity,
											DonationChildActivity.class);
									intent.putExtra("organization_id",
											organization_id);
									// putExtra takes child only through its Serializable or
									// Parcelable overloads; note that SoonDonateActivity below
									// reads the key "DonationChild" instead.
									intent.putExtra("child", child);
									mActivity.startActivity(intent);
								} else if (id_to == 1) {
									Intent intent = new Intent(mActivity,
											SoonDonateActivity.class);
									intent.putExtra("organization_id",
											organization_id);
									intent.putExtra("DonationChild", child);
									mActivity.startActivity(intent);
								} else if (id_to == 2) {
									Intent intent = new Intent(mActivity,
											DonationChildActivity.class);
									intent.putExtra("organization_id",
											organization_id);
									intent.putExtra("child", child);
									intent.putExtra("yearNow", yearNow);
									intent.putExtra("monthNow", monthNow);
									mActivity.startActivity(intent);
								}
							} else if (status.equals("false")) {
								ToastUtil.ToastString(message);
							}

						} else if (sucess.equals("false")) {
							// Joins the messages with newlines and trims the last one, so
							// ["a","b"] becomes "a\nb\n" and then "a\nb"; an empty array makes
							// substring(0, -1) throw, which is caught and shows no toast.
							JSONArray array = obj.getJSONArray("error");
							String Json = "";
							for (int i = 0; i < array.length(); i++) {
								Json += array.getString(i) + "\n";
							}
							ToastUtil
									.ToastString(Json.substring(0, Json.length() - 1));
						}
					} catch (Exception e) {
						// The dialog was already dismissed at the start of handleMessage, so a
						// failure leaves only the stack trace.
						e.printStackTrace();
					}
				}
			}
		}

	};

	/**
	 * yearNow and monthNow are parsed on the worker thread; a non-numeric value throws there
	 * before the message is sent, so the handler never runs for that request.
	 */
	public static void getDataAndYM(final Activity mActivity, final String id,
			final String yearNow, final String monthNow) {
		pro = new ProgressDialog(mActivity);
		pro.setMessage(mActivity.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		final ProgressDialog dialog = pro;
		// A new child per request stops values such as year and month from an earlier organization
		// carrying over.
		child = new DonationChild();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The blocking GET runs off the UI thread, and its result is posted as is, even
				// when it is null.
				String res = Httpconection.HttpClientGet(mActivity, Global.allOrg
						+ id);
				Message msg = new Message();
				msg.obj = new Object[] { dialog, res };
				msg.arg1 = Integer.parseInt(yearNow);
				msg.arg2 = Integer.parseInt(monthNow);
				// what = 1 tells the handler that arg1 and arg2 hold the year and month.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Sends what = 0, so the handler leaves yearNow and monthNow untouched.
	 */
	public static void getData(final Activity mActivity, final String id) {
		pro = new ProgressDialog(mActivity);
		pro.setMessage(mActivity.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		final ProgressDialog dialog = pro;
		child = new DonationChild();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String res = Httpconection.HttpClientGet(mActivity, Global.allOrg
						+ id);
				// obtainMessage(0, obj) sets what to 0 and carries the same {dialog, body} pair
				// that getDataAndYM sends.
				handler.sendMessage(handler.obtainMessage(0, new Object[] { dialog, res }));
			}
		}).start();
	}
}
