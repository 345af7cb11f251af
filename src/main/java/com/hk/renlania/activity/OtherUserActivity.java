/*
 * Shows another user's profile page and lets the viewer send a chat message or a friend request.
 * onCreate reads customer_id from the intent and starts two AsyncTasks that fetch the user and the
 * user's pets. Each task parses the JSON reply, stores the result in user or petList, and posts
 * message 1 or 2 to handler, which fills the profile views or sizes the pet grid. A contact check
 * decides which of the send and add buttons show, and the activity registers with MainApplication
 * in onCreate and removes itself in onDestroy.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.easemob.easeui.http.Customers;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.hk.renlania.adapter.GrideAdapter;
import com.hk.renlania.entity.Avatar;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.entity.User;
import com.hk.renlania.network.http.XocEntityUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.syvarix.chatuidemo.DemoHelper;
import com.syvarix.chatuidemo.ui.BaseActivity;
import com.renlania.chat.ui.ChatRoomActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

//对方主页
public class OtherUserActivity extends BaseActivity {
	private static final int SCALE = 5;

	private User user=new User();
	private NearlyFriends customer;
	private CircleImageView circle;
	private TextView[] textView;
	private Bitmap bitmap, bg_photo;
	private GridView gview;
	private RelativeLayout pet_layout;
	private RelativeLayout layout_user_sex;
	private ImageView img_sex_1;
	private LinearLayout layout_add, layout_send;
	private ProgressDialog progressDialog;
	private String customer_id;
	private ArrayList<NearlyPet> petList;
	/**
	 * Message 1 renders user and message 2 builds the pet grid from petList. Each is sent only
	 * after the matching task has stored its result; message 0 does nothing.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				break;
			case 1:

				initData(user);
				break;
			case 2:
				Customers cus = new Customers();
				cus.setCustomer_id(user.getCustomer_id());
				cus.setNickname(user.getNickname());

				int size = petList.size();
				int length = 40;

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// The grid is a single row wide enough for every pet: each cell is 40 dp plus 4 dp
				// of allowance, scaled by screen density and truncated. With 3 pets at density 2.0
				// the grid is 3 × 44 × 2 = 264 px wide and each column is 80 px.
				int gridviewWidth = (int) (size * (length + 4) * density);
				int itemWidth = (int) (length * density);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
				GrideAdapter adapter = new GrideAdapter(petList,
						OtherUserActivity.this);
				gview.setAdapter(adapter);
				gview.setLayoutParams(params);
				gview.setColumnWidth(itemWidth);
				gview.setHorizontalSpacing(5);
				gview.setStretchMode(GridView.NO_STRETCH);
				gview.setNumColumns(size);

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_otheruser);
		setColor();
		MainApplication.getInstance().addActivity(this);
		customer_id = getIntent().getStringExtra("customer_id");
		initView();
		
		
			new CustomerAsyncTask().execute();
			new PetAsyncTask().execute();
			layout_send = (LinearLayout) findViewById(R.id.send_msg);
			layout_add = (LinearLayout) findViewById(R.id.add_friends);

			// If customer_id is a key of the contact list, send is shown and add hidden only when
			// the id also appears in DemoHelper's getData list; otherwise both keep the layout's
			// visibility. A non-contact gets both buttons.
			if (!(DemoHelper.getInstance().getContactList() == null
					|| !DemoHelper.getInstance().getContactList()
							.containsKey(customer_id))) {
				List<String> userList = DemoHelper.getInstance().getData(this);
				if (userList != null) {
					for (int i = 0; i < userList.size(); i++) {
						if (customer_id.equals(userList.get(i))) {
							layout_send.setVisibility(View.VISIBLE);
							layout_add.setVisibility(View.GONE);
						}
					}
				}
			} else {
				layout_send.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);
			}
	}

	public void initView() {
		gview = (GridView) findViewById(R.id.gridView_pet_img);
		pet_layout = (RelativeLayout) findViewById(R.id.pet_infor_layout);
		// The click opens OtherPetActivity only once petList holds at least one pet. Tapping
		// before the pet task finishes, or after it failed, does nothing.
		pet_layout.setVisibility(View.VISIBLE);
		pet_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (petList != null && petList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("petlist", petList);
					Intent intent = new Intent();
					intent.setClass(OtherUserActivity.this,
							OtherPetActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		img_sex_1 = (ImageView) findViewById(R.id.sex_img);
		layout_user_sex = (RelativeLayout) findViewById(R.id.bg_layout);
		circle = (CircleImageView) findViewById(R.id.user_photo);
		textView = new TextView[6];
		textView[0] = (TextView) findViewById(R.id.user_name);
		textView[2] = (TextView) findViewById(R.id.age);
		textView[3] = (TextView) findViewById(R.id.address);
		textView[4] = (TextView) findViewById(R.id.telephone);
		textView[5] = (TextView) findViewById(R.id.signature);
	}

	/**
	 * Fills the avatar, nickname, sex badge, birthday and signature from the given user; a null
	 * user leaves the views alone.
	 */
	public void initData(final User customer) {
		if (customer != null) {
			GlideUtil.dontAnimate(circle, customer.getAvatar().getLarge());

			circle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.showPicture1(OtherUserActivity.this, customer
							.getAvatar().getLarge());
				}
			});
			textView[0].setText(customer.getNickname());
			// Only "female", "male" and "private" change the sex badge; any other value leaves its
			// views as the layout set them.
			if (customer.getSex().equals("female")) {
				layout_user_sex.setVisibility(View.VISIBLE);
				img_sex_1.setVisibility(View.VISIBLE);
				img_sex_1.setImageResource(R.drawable.fanggou_nvxing);
				layout_user_sex.setBackgroundResource(R.drawable.female);

			} else if (customer.getSex().equals("male")) {
				layout_user_sex.setVisibility(View.VISIBLE);
				img_sex_1.setVisibility(View.VISIBLE);
				img_sex_1.setImageResource(R.drawable.fanggou_nanxing);
				layout_user_sex.setBackgroundResource(R.drawable.male);

			} else if (customer.getSex().equals("private")) {
				img_sex_1.setVisibility(View.GONE);
				layout_user_sex.setVisibility(View.GONE);
			}
			textView[2].setText(customer.getBirthday());
			// A signature equal to the literal text "null" is not shown.
			if (!customer.getSignature().equals("null"))
				textView[5].setText(customer.getSignature());
		}
	}
	/**
	 * Asks for a note in a dialog. On OK, a friend request to customer_id carrying that note goes
	 * through EMClient's contact manager on a new thread.
	 */
	@SuppressLint("ResourceAsColor") public void addFriends(View view) {
		final EditText edit1 = new EditText(this);
		String hint = getString(R.string.Add_a_friend);
		edit1.setTextColor(R.color.black);
		edit1.setHint(getString(R.string.Add_a_friend));
		edit1.setHintTextColor(R.color.bg_black);
		edit1.setHint(hint);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.leave_comments)).setView(edit1)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 把申请添加好友发送给服务器
						progressDialog = new ProgressDialog(
								OtherUserActivity.this);
						String sendingText = getString(R.string.Is_sending_a_request);
						progressDialog.setMessage(sendingText);
						progressDialog.setCanceledOnTouchOutside(false);
						// The dialog is shown before the request starts. Both outcomes dismiss it
						// through runOnUiThread because the request runs off the main thread.
						progressDialog.show();
						new Thread(new Runnable() {
							public void run() {

								try {
									EMClient.getInstance().contactManager()
											.addContact(customer_id, edit1.getText().toString());// 需异步处理
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String successText = getString(R.string.send_successful);
											Toast.makeText(
													OtherUserActivity.this,
													successText, Toast.LENGTH_LONG).show();
										}
									});
								} catch (final Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String failText = getString(R.string.Request_add_buddy_failure);
											Toast.makeText(
													OtherUserActivity.this,
													failText + e.getMessage(),
													Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						}).start();
					}
				}).setNegativeButton(getString(R.string.cancel), null).show();
	}

	public void sendMsg(View view) {
		Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("cId", customer_id);
		// Passed to ChatRoomActivity as the string "1".
		intent.putExtra("id", "1");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}


	// pet
	class PetAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Fetches the pets of customer_id from Global.getpet; each entry of the reply's "pets"
		 * object becomes a NearlyPet.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			String getResull;
			getResull = Httpconection.HttpGet(OtherUserActivity.this,Global.getpet
					+ customer_id);
			return getResull;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply leaves petList untouched, so the pet row stays inert. A parse error is
			// printed and message 2 is never sent, leaving the grid unset while petList may hold
			// the pets parsed so far.
			if (result != null) {
				petList = new ArrayList<NearlyPet>();
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject = jsonObject.getJSONObject("pets");
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						JSONObject json = jsonObject.getJSONObject(key);
						System.out.println(json.toString() + "---");
						JSONObject imageJson = json.getJSONObject("image");
						Avatar avatar = XocEntityUtil.getAvatar(imageJson);
						NearlyPet pet = XocEntityUtil.getPet(json,
								avatar);
						// A pet whose primary flag is 1 goes to the front: entries p1 (primary 0)
						// then p2 (primary 1) become [p2, p1].
						if (pet.getPrimary() == 1) {
							petList.add(0, pet);
						} else {
							petList.add(pet);
						}

					}
					// Already on the main thread here; the message hands the grid build to the
					// handler's case 2.
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	
	// 用户信息
	class CustomerAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Fetches the profile of customer_id from Global.getuser; its "data" object is parsed into
		 * user.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			String getResull ;
			getResull = Httpconection.HttpGet(OtherUserActivity.this,Global.getuser
					+ customer_id);
			return getResull;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply or a parse error sends no message and leaves user as the empty User
			// from field initialisation, so the profile views keep their layout content.
			if (result != null) {
				JSONObject object;
				try {
					JSONObject all = new JSONObject(result);
					object = all.getJSONObject("data");
					user= XocEntityUtil.getUser(object);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

}
