/*
 * Implements the chat input bar, switching between text entry, a hold-to-talk recording strip, and
 * a bottom panel (llMore) that shows either the emoji pager or the attachment pager. The flags
 * isRecording, isEmoji and isMore record the current mode. They are set together by
 * showRecordingView, setEmojiMode and setExtendMode, and hideEmotionLayout clears the panel flags.
 * initView must run once after construction, since it builds both pagers, attaches the listeners
 * and supplies the content view whose height is frozen while the keyboard and panel trade places.
 * User actions are reported through InputViewLisenter, and each callback is skipped when no
 * listener is set.
 */
package com.renlania.chat.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.chat.views.emojicon.ChatExtendMenu;
import com.renlania.chat.views.emojicon.EmojiFragment;
import com.renlania.chat.views.emojicon.Emojicon;
import com.renlania.chat.views.emojicon.EmojiconDatas;
import com.renlania.chat.views.emojicon.SmileUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatInputView extends LinearLayout implements View.OnClickListener {

    private ImageView ivExChange;
    private EditText edtMessage;
    private LinearLayout llInput;
    private TextView tvRecording;
    private ImageView ivEmoji;
    private ImageView ivMore;
    private TextView tvSend;
    private LinearLayout llMore;
    private LinearLayout llEmoji;
    private ViewPager vpEmoji;
    private LinearLayout llExtend;
    private ViewPager vpExtend;

    /**
     * At most one of isEmoji and isMore is true, and either panel mode clears isRecording.
     */
    private boolean isRecording;
    private boolean isMore;
    private boolean isEmoji;
    private InputViewLisenter inputViewLisenter;
    private InputMethodManager mInputManager;// 软键盘管理类
    /**
     * Last measured editor height; the global layout listener compares against it to detect the
     * editor growing.
     */
    private int editTextHeight = 0;
    private View mContentView;// 内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪
    private Context context;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_input_view, this);

        ivExChange = (ImageView) findViewById(R.id.iv_exchange);
        edtMessage = (EditText) findViewById(R.id.edt_message);
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        tvRecording = (TextView) findViewById(R.id.tv_recording);
        ivEmoji = (ImageView) findViewById(R.id.iv_emoji);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvSend = (TextView) findViewById(R.id.tv_send);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llEmoji = (LinearLayout) findViewById(R.id.ll_emoji);
        vpEmoji = (ViewPager) findViewById(R.id.vp_emoji);
        llExtend = (LinearLayout) findViewById(R.id.ll_extend);
        vpExtend = (ViewPager) findViewById(R.id.vp_extend);

        mInputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public ChatInputView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: mContentView must be set before any listener can fire, because the lock and
     * unlock steps cast its layout params to LinearLayout.LayoutParams. The activity must be a
     * FragmentActivity for the emoji pager, and getContext() must be an Activity for measuring the
     * keyboard.
     */
    public void initView(Activity activity, View contentView, boolean isGroup) {
        mContentView = contentView;
        initEmojiView(activity);
        ininExtendView(isGroup);
        setListener();
        hideSoftInput();

    }

    /**
     * 设置ChatInputView的事件监听器
     *
     * @param inputViewLisenter
     */
    public void setInputViewLisenter(InputViewLisenter inputViewLisenter) {
        this.inputViewLisenter = inputViewLisenter;
    }

    /**
     * Returns true only when it closed the panel, so the caller should consume the back press in
     * that case; the keyboard is not reopened.
     */
    public boolean interceptBackPress() {
        if (llMore.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        ivExChange.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        edtMessage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up with the panel open, the content height is frozen before the panel
                // hides and the keyboard rises, so the messages do not jump. Returning false below
                // still lets the editor place the cursor and take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (llMore.isShown()) {
                        lockContentHeight();
                        hideEmotionLayout(true);
                    } else {// 点击编辑框显示键盘的逻辑
                        if (!isSoftInputShown() && inputViewLisenter != null) {
                            inputViewLisenter.onEditTextUp(true);
                        }
                    }
                }
                return false;
            }
        });
        edtMessage.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The text is trimmed first, so text made only of spaces keeps the more button
                // instead of showing send.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    ivMore.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    ivMore.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvRecording.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputViewLisenter != null) {
                    inputViewLisenter.onPressToSpeakTouch(v, event);
                }
                // Consumes every event of the press, so the strip's own touch handling never runs;
                // the listener's boolean result is ignored.
                return true;
            }
        });
        edtMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires on any layout pass in the tree, but only growth of the editor, such as
                // wrapping to a new line, reports onEditTextUp(false). The first layout grows from
                // 0, so it reports too.
                if (edtMessage.getHeight() > editTextHeight && inputViewLisenter != null) {
                    inputViewLisenter.onEditTextUp(false);
                }
                editTextHeight = edtMessage.getHeight();
            }
        });

    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);
    }

    /**
     * 显示一个表情布局
     */
    private void showEmotionLayout() {
        // When the keyboard is up, the content height is frozen so that hiding the keyboard below
        // does not stretch it, then released 100 ms later once the panel has taken the space.
        if (isSoftInputShown()) {
            lockContentHeight();
            unlockContentHeightDelayed();
        }
        int mSupportSoftInputHeight = getSupportSoftInputHeight();
        // A measured height of 0 means no keyboard is showing, so the last saved height is reused,
        // or 700 if none was saved. A real measurement is stored for next time.
        if (mSupportSoftInputHeight == 0) {
            mSupportSoftInputHeight = com.renlania.moments.utils.CommonUtils.getIntByKey(context, "softinput_height", 700);
        } else {
            com.renlania.moments.utils.CommonUtils.saveIntByKey(context, "softinput_height", mSupportSoftInputHeight);
        }

        // Giving the panel the keyboard's height keeps the input bar at the same screen position
        // when one replaces the other.
        llMore.getLayoutParams().height = mSupportSoftInputHeight;
        llMore.setVisibility(View.VISIBLE);
        hideSoftInput();
        if (inputViewLisenter != null) {
            inputViewLisenter.onEditTextUp(false);
        }
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        // A stored value of 700 means nothing was measured (or the measurement was exactly 700),
        // so the weight is restored at once. Otherwise the content view stays frozen for 100 ms
        // while the keyboard takes the panel's place.
        if (com.renlania.moments.utils.CommonUtils.getIntByKey(context, "softinput_height", 700) == 700) {
            ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
        } else {
            unlockContentHeightDelayed();
        }

        // Flags and icons are reset only if the panel was visible; otherwise the call does no more
        // than restore the content weight.
        if (llMore.isShown()) {
            isEmoji = false;
            isMore = false;
            ivEmoji.setImageResource(R.drawable.chat_input_emoji_u);
            ivMore.setImageResource(R.drawable.chat_input_more_u);
            llMore.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private boolean isSoftInputShown() {
        // Depends on the measured keyboard height, so it reads false whenever that measurement
        // returns 0.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 显示软件盘
     */
    private void showSoftInput() {
        edtMessage.requestFocus();
        // Posting lets the focus request settle before the input method is asked to show.
        edtMessage.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(edtMessage, 0);
            }
        });
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView
                .getLayoutParams();
        // Pins the current pixel height and drops the weight, so later changes in free space no
        // longer resize the content view until the weight is restored.
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
    }

    private void unlockContentHeightDelayed() {
        // Only the weight is put back; the 100 ms delay gives the keyboard or panel time to change
        // size first.
        edtMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
            }
        }, 100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exchange:// 语音模式和文字模式切换
                if (!isRecording) {
                    showRecordingView();
                } else {
                    showInputView();
                }
                break;
            case R.id.iv_emoji:// 表情模式和文字模式切换
                // Pressing emoji while the extend panel is open finds isEmoji false, so it swaps
                // the panel's content and keeps the panel open. A second press closes the panel
                // and raises the keyboard.
                if (!isEmoji) {
                    setEmojiMode();
                    showEmotionLayout();
                } else {
                    lockContentHeight();
                    hideEmotionLayout(true);
                }
                break;
            case R.id.iv_more:// 文字模式和更多模式切换
                if (!isMore) {
                    setExtendMode();
                    showEmotionLayout();
                } else {
                    lockContentHeight();
                    hideEmotionLayout(true);
                }
                break;
            case R.id.tv_send:// 发送按钮单击事件
                // The untrimmed text is sent. Clearing the field afterward runs the TextWatcher,
                // which swaps send back to more.
                String content = edtMessage.getText().toString();
                if (inputViewLisenter != null) {
                    inputViewLisenter.onSendButtonClicked(content);
                }
                edtMessage.setText("");
                break;
        }
    }

    /**
     * 切换到语音模式
     */
    private void showRecordingView() {
        isRecording = true;
        isEmoji = false;
        isMore = false;
        ivExChange.setImageResource(R.drawable.chat_input_keyboard);
        ivEmoji.setImageResource(R.drawable.chat_input_emoji_u);
        ivMore.setImageResource(R.drawable.chat_input_more_u);
        ivMore.setVisibility(View.VISIBLE);
        tvSend.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        tvRecording.setVisibility(View.VISIBLE);
        // Closes the panel if it is open; the result is not needed here.
        interceptBackPress();
        hideSoftInput();// 隐藏键盘
    }

    /**
     * 切换到文本模式
     */
    private void showInputView() {
        isRecording = false;
        ivExChange.setImageResource(R.drawable.chat_input_voice);
        tvRecording.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
        // Checked without trimming, unlike the TextWatcher, so whitespace-only text shows send
        // here until the next edit.
        if (!TextUtils.isEmpty(edtMessage.getText().toString())) {
            ivMore.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
        }
        showSoftInput();// 显示键盘
        if (inputViewLisenter != null) {
            // Reports true, as the editor touch does when the keyboard was hidden; the paths that
            // only resize the editor report false.
            inputViewLisenter.onEditTextUp(true);
        }
    }

    /**
     * 切换到表情模式
     */
    private void setEmojiMode() {
        isEmoji = true;
        isMore = false;
        isRecording = false;
        edtMessage.requestFocus();
        ivEmoji.setImageResource(R.drawable.chat_input_emoji_p);
        ivMore.setImageResource(R.drawable.chat_input_more_u);
        ivExChange.setImageResource(R.drawable.chat_input_voice);
        tvRecording.setVisibility(GONE);
        llInput.setVisibility(VISIBLE);
        llExtend.setVisibility(GONE);
        llEmoji.setVisibility(VISIBLE);
    }

    /**
     * 切换到更多布局
     */
    private void setExtendMode() {
        isMore = true;
        isEmoji = false;
        isRecording = false;
        ivExChange.setImageResource(R.drawable.chat_input_voice);
        ivMore.setImageResource(R.drawable.chat_input_more_p);
        ivEmoji.setImageResource(R.drawable.chat_input_emoji_u);
        tvRecording.setVisibility(GONE);
        llInput.setVisibility(VISIBLE);
        llEmoji.setVisibility(GONE);
        llExtend.setVisibility(VISIBLE);
    }

    private void initEmojiView(Context context) {
        // Holds a single emoji page; items and pageSize go to EmojiFragment.init together with the
        // full EmojiconDatas list.
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        final EmojiFragment f1 = new EmojiFragment();
        fragmentList.add(f1);
        final int items = 7;
        final int pageSize = 3;
        vpEmoji.setAdapter(new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {

            public int getCount() {
                return fragmentList.size();
            }

            // Left empty, so the pager does not detach the fragment when it leaves view.
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                // init runs on each getItem call, rebinding the data and the click callbacks to
                // this bar's editor.
                EmojiFragment f = (EmojiFragment) fragmentList.get(position);
                f.init(Arrays.asList(EmojiconDatas.getData()), items, pageSize,
                        new EmojiFragment.OnEmojiListener() {
                            @Override
                            public void onExpressionClicked(Emojicon emojicon) {
                                editTextAddEmoji(emojicon);
                            }

                            @Override
                            public void onDeleteImageClicked() {
                                editTextDelete(edtMessage);
                            }
                        }
                );
                return f;
            }
        });
    }

    /**
     * 删除编辑框中的字符
     *
     * @param editText
     */
    private void editTextDelete(EditText editText) {
        if (!TextUtils.isEmpty(editText.getText())) {
            // A synthetic DEL key lets the editor delete before the cursor as a keyboard press
            // would; only the down event is sent.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(event);
        }
    }

    private void editTextAddEmoji(Emojicon emoji) {
        if (emoji.getType() != Emojicon.Type.BIG_EXPRESSION) {
            if (emoji.getEmojiText() != null) {
                Editable edit = edtMessage.getEditableText();
                int start = edtMessage.getSelectionStart();
                // getSelectionStart is -1 when there is no cursor, and a cursor at the end also
                // appends. For example, with text ab a cursor at 2 appends, while one at 1 inserts
                // between a and b.
                if (start < 0 || start >= edit.length()) {
                    edit.append(SmileUtils.getSmiledText(getContext(), emoji.getEmojiText()));// 直接将当前表情添加到后面
                } else {
                    edit.insert(start, SmileUtils.getSmiledText(getContext(), emoji.getEmojiText()));// 光标所在位置插入文字
                }
            }
        } else {
            // Big expressions are never inserted as text; they only go to the listener.
            if (inputViewLisenter != null) {
                inputViewLisenter.onBigExpressionClicked(emoji);
            }
        }
    }

    /**
     * 获取软件盘的高度
     *
     * @return
     */
    private int getSupportSoftInputHeight() {
        // Casts getContext() to Activity, so this view must be inflated with an Activity context.
        int hight = CommonUtils.getSupportSoftInputHeight((Activity) getContext());
        return hight;
    }

    /**
     * The order of the items sets their ids 0..n-1, which MyItemClickListener maps back to
     * actions. Group chats have 4 items and one-to-one chats have 6, then the file item, so the
     * two arrays must keep the same length and order.
     */
    private void ininExtendView(boolean isGroup) {
        MyItemClickListener mItemClickListener = new MyItemClickListener(isGroup);
        int[] itemStrings;
        int[] itemdrawables;
        if (isGroup) {
            itemStrings = new int[]{R.string.attach_picture,
                    R.string.chat_video,R.string.user_card ,R.string.attach_location};
            itemdrawables = new int[]{R.drawable.chat_image,
                    R.drawable.chat_video, R.drawable.chat_card,R.drawable.chat_location};
        } else {
            itemStrings = new int[]{R.string.attach_picture,
                    R.string.chat_video, R.string.chat_voicechat, R.string.chat_videochat,R.string.user_card, R.string.attach_location };
            itemdrawables = new int[]{R.drawable.chat_image,
                    R.drawable.chat_video, R.drawable.chat_voicechat, R.drawable.chat_videochat, R.drawable.chat_card,R.drawable.chat_location};
        }

        // 扩展条目实例化
        final ChatExtendMenu chatAttachMenu = new ChatExtendMenu(getContext());

        // The loop index becomes the item id: 0-3 in group chats and 0-5 in one-to-one chats, so
        // the file item follows as 4 or 6.
        for (int i = 0; i < itemStrings.length; i++) {
            chatAttachMenu.registerMenuItem(itemStrings[i], itemdrawables[i], i, mItemClickListener);
        }
        // the file item takes the id MyItemClickListener sends to onFileItemClicked
        chatAttachMenu.registerMenuItem(R.string.file, R.drawable.chat_file, isGroup ? 4 : 6, mItemClickListener);
        // Runs only after every item, including the file item, has been registered.
        chatAttachMenu.init();

        // 构造ViewPager的页面
        final ArrayList<View> views = new ArrayList<View>();
        // A single page holds the whole menu.
        views.add(chatAttachMenu);

        // 加载更多选项
        vpExtend.setAdapter(new PagerAdapter() {

            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup arg0, int arg1) {
                // Each page view is added on instantiate and removed on destroy, so it is never
                // attached twice.
                arg0.addView(views.get(arg1));
                return views.get(arg1);
            }

            @Override
            public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
                arg0.removeView(views.get(arg1));
            }
        });

    }

    /**
     * Turns item ids back into listener calls. Ids 0 and 1 mean the same in both modes. For group
     * chats, 2, 3 and 4 are card, location and file; for one-to-one chats, 2 to 6 are voice chat,
     * video chat, card, location and file, following the order in ininExtendView.
     */
    class MyItemClickListener implements ChatExtendMenu.ChatExtendMenuItemClickListener {

        private boolean isGroup;

        public MyItemClickListener(boolean isGroup) {
            this.isGroup = isGroup;
        }

        @Override
        public void onClick(int itemId, View view) {
            // Without a listener, every item tap is ignored.
            if (inputViewLisenter == null) {
                return;
            }
            switch (itemId) {
                case 0:// 选择照片
                    inputViewLisenter.onImageItemClicked();
                    break;
                case 1:// 拍摄视频
                    inputViewLisenter.onVideoItemClicked();
                    break;
                case 2:// 语音通话
                    if (isGroup) {
                        inputViewLisenter.onCardItemClicked();
                    } else {
                        inputViewLisenter.onVoiceChatItemClicked();
                    }
                    break;
                case 3:// 视频通话
                    if (isGroup) {
                        inputViewLisenter.onLocationItemClicked();
                    } else {
                        inputViewLisenter.onVideoChatItemClicked();
                    }
                    break;
                case 4:// 名片
                    if (isGroup) {
                        inputViewLisenter.onFileItemClicked();
                    } else {
                        inputViewLisenter.onCardItemClicked();
                    }
                    break;
                case 5:// 位置
                    inputViewLisenter.onLocationItemClicked();
                    break;
                case 6:// 文件
                    inputViewLisenter.onFileItemClicked();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * ChatInputView的各种功能事件监听器
     */
    public interface InputViewLisenter {
        /**
         * 编辑框获取焦点，软件盘被打开
         */
        public void onEditTextUp(boolean isSnap2bottom);

        /**
         * 发送文本按钮被点击
         *
         * @param contentString
         */
        public void onSendButtonClicked(String contentString);

        /**
         * 大表情被点击
         *
         * @param emojiContent
         */
        public void onBigExpressionClicked(Emojicon emojiContent);

        /**
         * “长按说话”被按住
         *
         * @param v
         * @param event
         */
        public boolean onPressToSpeakTouch(View v, MotionEvent event);

        /**
         * “照片”按钮被按下
         */
        public void onImageItemClicked();

        /**
         * “文件”图标被按下
         */
        public void onFileItemClicked();

        /**
         * "拍摄"按钮被按下
         */
        public void onVideoItemClicked();

        /**
         * "语音通话"按钮被按下
         */
        public void onVoiceChatItemClicked();

        /**
         * "视频通话"按钮被按下
         */
        public void onVideoChatItemClicked();

        /**
         * “位置”按钮被按下
         */
        public void onLocationItemClicked();
        /**
         * “名片”按钮被点击
         */
        public void onCardItemClicked();

    }
}
