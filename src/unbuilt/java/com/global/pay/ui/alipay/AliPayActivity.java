/*
 * Shows a VIP purchase page. It checks the inflated layout and builds a binding, fills in the user
 * name and membership line, requests the subscription product list, and rebuilds the agreement
 * text with two clickable links. onProductsLoaded takes a product list, shows the first item's
 * price, selects that item, enables the pay button and restarts its pulse animation. initViews
 * reads binding, so it needs inflateLayout to have run first. All methods share the binding,
 * selectedProduct, subscribeCall and the finished flag. finish hands resultFlag to the static
 * paymentCallback, clears it, and cancels the pending product request.
 */
package com.global.pay.ui.alipay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drasabex.lens.R;
import com.global.pay.response.ResponseResult;
import com.global.pay.response.SubProductItem;
import com.global.pay.response.SubProductItemBase;
import com.google.android.material.imageview.ShapeableImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import account.TrackAction;
import account.UserInfo;
import account.UserManager;
import account.VipManager;

import callback.EventTracker;
import callback.PaymentCallback;

import sdk.SdkManager;

import databinding.AliPayBinding;

import listener.CloseClickListener;

import base.BaseActivity;
import base.PayClickListener;

import network.ApiRequest;
import network.RequestHandler;
import network.RetrofitClient;
import network.SubApi;

import subscription.SubscriptionHandler;

public final class AliPayActivity extends BaseActivity {

    /**
     * Static, so it outlives any one activity instance. finish passes it resultFlag and then sets
     * it to null, so each assignment gets at most one result from finish.
     */
    public static PaymentCallback paymentCallback;

    /**
     * Passed to paymentCallback in finish. Nothing here sets it, so it stays false unless set from
     * outside.
     */
    public boolean resultFlag;
    /**
     * Set in finish. onStart and both link click handlers check it, so no tracking events are sent
     * once the page is finishing.
     */
    public boolean finished;

    public AliPayBinding binding;
    /**
     * The first product from the latest non-empty list given to onProductsLoaded. It stays null
     * until such a list arrives.
     */
    public SubProductItem selectedProduct;
    /**
     * Kept so finish can cancel the product request. Each refreshVipState(true) call replaces it.
     */
    public ApiRequest<ResponseResult<List<SubProductItem>>> subscribeCall;
    /**
     * initViews overwrites it with the intent extra, or with "unknown" when the extra is missing.
     */
    public String source = "";
    /**
     * Built the first time products load, then reused. Later loads restart it instead of building
     * a new set.
     */
    public AnimatorSet pulseAnimator;

    /**
     * 商品列表返回后展示第一个商品并启动支付按钮动画
     */
    public static final void onProductsLoaded(AliPayActivity activity, List list) {
        // A null or empty list leaves the page unchanged, and the pay button stays disabled as
        // initViews left it.
        if (list != null && !list.isEmpty()) {
            // Only the first item is shown and selected. Any further items in the list are
            // ignored.
            SubProductItem item = (SubProductItem) list.get(0);
            activity.binding.productPriceText.setText(item.getPriceDescText(activity));
            TextView payBtn = activity.binding.payBtn;
            if (payBtn != null) {
                payBtn.setEnabled(true);
            }
            if (activity.pulseAnimator == null) {
                if (activity.binding.payBtn != null) {
                    activity.pulseAnimator = new AnimatorSet();
                    // The keyframes are 1.0, 1.05, 1.0, 1.04 for X and end at 1.03 for Y. With
                    // REVERSE and INFINITE repeat, each pass plays forward and then back, and the
                    // pulse never stops on its own.
                    ValueAnimator scaleX = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleX",
                            new float[]{1.0F, 1.05F, 1.0F, 1.04F});
                    ValueAnimator scaleY = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleY",
                            new float[]{1.0F, 1.05F, 1.0F, 1.03F});
                    // The set's duration overrides both children, so each pass lasts 1500 ms on
                    // both axes.
                    activity.pulseAnimator.setDuration(1500L);
                    scaleX.setRepeatCount(ValueAnimator.INFINITE);
                    scaleY.setRepeatCount(ValueAnimator.INFINITE);
                    scaleX.setRepeatMode(ValueAnimator.REVERSE);
                    scaleY.setRepeatMode(ValueAnimator.REVERSE);
                    activity.pulseAnimator.playTogether(scaleX, scaleY);
                    activity.pulseAnimator.start();
                }
            }
            // Cancelling and then starting restarts the pulse from its first keyframe on every
            // product load. On the first load it also restarts the animation that was just started
            // above.
            if (activity.pulseAnimator.isRunning()) {
                activity.pulseAnimator.cancel();
            }
            activity.pulseAnimator.start();
            activity.selectedProduct = item;
            // Rebuilds the agreement text so it can add the renewal line for this product when it
            // is a subscription.
            activity.setupAgreementText(item);
        }
    }

    @Override
    public final ConstraintLayout inflateLayout() {
        // Inflated with no parent and attachToRoot false, so the returned root is not yet attached
        // to anything.
        View view = getLayoutInflater().inflate(R.layout.activity_alipay, null, false);
        // id always holds the view being checked. When a lookup returns null, the chain stops and
        // the exception below names that id. For example, if desc_img_2 is absent, the message
        // ends with desc_img_2's resource name.
        int id = R.id.banner_view;
        // The banner, description images and texts, title and head image are only checked for
        // presence. They are not kept in the binding.
        if ((ImageView) l5.b_2.v(view, R.id.banner_view) != null) {
            id = R.id.close_btn;
            ImageView closeBtn = (ImageView) l5.b_2.v(view, R.id.close_btn);
            if (closeBtn != null) {
                id = R.id.desc_img_0;
                if ((ImageView) l5.b_2.v(view, R.id.desc_img_0) != null) {
                    id = R.id.desc_img_1;
                    if ((ImageView) l5.b_2.v(view, R.id.desc_img_1) != null) {
                        id = R.id.desc_img_2;
                        if ((ImageView) l5.b_2.v(view, R.id.desc_img_2) != null) {
                            id = R.id.desc_img_3;
                            if ((ImageView) l5.b_2.v(view, R.id.desc_img_3) != null) {
                                id = R.id.desc_img_4;
                                if ((ImageView) l5.b_2.v(view, R.id.desc_img_4) != null) {
                                    id = R.id.desc_text_0;
                                    if ((TextView) l5.b_2.v(view, R.id.desc_text_0) != null) {
                                        id = R.id.desc_text_1;
                                        if ((TextView) l5.b_2.v(view, R.id.desc_text_1) != null) {
                                            id = R.id.desc_text_2;
                                            if ((TextView) l5.b_2.v(view, R.id.desc_text_2) != null) {
                                                id = R.id.desc_text_3;
                                                if ((TextView) l5.b_2.v(view, R.id.desc_text_3) != null) {
                                                    id = R.id.desc_text_4;
                                                    if ((TextView) l5.b_2.v(view, R.id.desc_text_4) != null) {
                                                        id = R.id.desc_title;
                                                        if ((TextView) l5.b_2.v(view, R.id.desc_title) != null) {
                                                            id = R.id.head_img;
                                                            if ((ShapeableImageView) l5.b_2.v(view, R.id.head_img)
                                                                    != null) {
                                                                id = R.id.pay_btn;
                                                                TextView payBtn = (TextView) l5.b_2.v(view, R.id.pay_btn);
                                                                if (payBtn != null) {
                                                                    id = R.id.pay_sub_desc;
                                                                    TextView paySubDesc = (TextView) l5.b_2.v(view,
                                                                            R.id.pay_sub_desc);
                                                                    if (paySubDesc != null) {
                                                                        id = R.id.product_area;
                                                                        ConstraintLayout productArea = (ConstraintLayout) l5.b_2.v(view,
                                                                                R.id.product_area);
                                                                        if (productArea != null) {
                                                                            id = R.id.product_price_text;
                                                                            TextView productPriceText = (TextView) l5.b_2.v(view,
                                                                                    R.id.product_price_text);
                                                                            if (productPriceText != null) {
                                                                                id = R.id.status_bar_space;
                                                                                View statusBarSpace = l5.b_2.v(view,
                                                                                        R.id.status_bar_space);
                                                                                if (statusBarSpace != null) {
                                                                                    id = R.id.username;
                                                                                    TextView username = (TextView) l5.b_2.v(view,
                                                                                            R.id.username);
                                                                                    if (username != null) {
                                                                                        id = R.id.vip_desc;
                                                                                        TextView vipDesc = (TextView) l5.b_2.v(view,
                                                                                                R.id.vip_desc);
                                                                                        if (vipDesc != null) {
                                                                                            // The cast requires the layout root to be a
                                                                                            // ConstraintLayout. Any other root type throws
                                                                                            // ClassCastException here.
                                                                                            ConstraintLayout root = (ConstraintLayout) view;
                                                                                            // The binding holds the root and eight child views,
                                                                                            // which are the only views the rest of this class
                                                                                            // touches.
                                                                                            binding = new AliPayBinding(root,
                                                                                                    closeBtn, payBtn, paySubDesc, productArea, productPriceText,
                                                                                                    statusBarSpace, username, vipDesc);
                                                                                            return root;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initViews() {
        super.initViews();

        // A missing extra becomes "unknown", so the page-show event in onStart always gets a
        // source value.
        String src = getIntent().getStringExtra("extra_source");
        source = src == null ? "unknown" : src;

        binding.closeBtn.setOnClickListener(new CloseClickListener(1, this));
        // 适配状态栏高度
        ViewGroup.LayoutParams layoutParams = binding.statusBarSpace.getLayoutParams();
        // Looks up the platform dimension by name. If it is not found, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Sizes the spacer to the status bar height, which pushes the page content below the bar.
        layoutParams.height = getResources().getDimensionPixelSize(resourceId);

        // The block is skipped only when the nickname is exactly "TestUser" and the user is a VIP.
        // In every other case the stored nickname is cleared and saved, and the login flow is
        // launched.
        if (!TextUtils.equals(UserManager.Companion.getInstance().getUserInfo().nickname, "TestUser")
                || !UserManager.Companion.getInstance().getUserInfo().isVip()) {
            UserManager userManager = UserManager.Companion.getInstance();
            UserInfo userInfo = UserManager.Companion.getInstance().getUserInfo();
            // Changes the UserInfo returned by getUserInfo in place, then saves that same object.
            userInfo.nickname = "";
            userManager.saveUserInfo(userInfo);
            SdkManager.Companion.getInstance();
            SdkManager.launchLogin(this);
        }

        // A null product shows only the plain agreement text. The renewal line appears after
        // products load.
        setupAgreementText(null);
        // Passing true hides or shows the product area and also issues the first product request.
        refreshVipState(true);

        binding.payBtn.setOnClickListener(new PayClickListener(1, this));
        // The button stays disabled until onProductsLoaded gets a non-empty list, so pay cannot be
        // pressed while selectedProduct is null.
        binding.payBtn.setEnabled(false);
    }

    @Override
    public final void updateUserInfo(UserInfo userInfo) {
        String nickname;
        if (userInfo != null) {
            // With no nickname, the label uses at most the first 6 characters of the uid. For
            // example, "a1b2c3d4" becomes "a1b2c3", while "abc" stays "abc".
            if (TextUtils.isEmpty(userInfo.nickname)) {
                // 没有昵称时显示用户ID的前6位
                String uid = userInfo.uid;
                int length = uid.length();
                nickname = uid.substring(0, length > 6 ? 6 : length);
            } else {
                nickname = userInfo.nickname;
            }
        } else {
            // A null userInfo clears both the name and the membership text.
            nickname = null;
        }
        binding.username.setText(nickname);

        String vipDesc = null;
        if (userInfo != null) {
            if (userInfo.isVip()) {
                // Lifetime or permanent membership takes precedence, so expireTime is ignored for
                // those users.
                if (userInfo.isLifetime() || userInfo.isPermanent()) {
                    vipDesc = getString(R.string.vip_forever_vip);
                } else {
                    // expireTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the
                    // default locale and time zone.
                    vipDesc = getString(R.string.vip_finish_time, new SimpleDateFormat("yyyy-MM-dd").format(new Date(userInfo.expireTime)));
                }
            } else {
                vipDesc = getString(R.string.vip_not_vip);
            }
        }
        binding.vipDesc.setText(vipDesc);

        // Passing false only updates the product area's visibility. User info updates never send a
        // new product request.
        refreshVipState(false);
    }

    /**
     * 构造会员信息相关展示状态
     *
     * @param fetchProducts 是否主动拉取商品信息
     */
    public final void refreshVipState(boolean fetchProducts) {
        SdkManager.Companion.getInstance();
        // A VIP sees no product area at all. Everyone else sees it.
        if (VipManager.instance.getValue().isVip()) {
            binding.productArea.setVisibility(View.GONE);
        } else {
            binding.productArea.setVisibility(View.VISIBLE);
        }

        if (fetchProducts) {
            //请求一遍产品列表
            if (RetrofitClient.instance == null) {
                // Builds the shared client the first time it is needed and reuses it afterwards.
                RetrofitClient.instance = new RetrofitClient();
            }
            RetrofitClient client = RetrofitClient.instance;
            SubApi subApi = (SubApi) client.sRetrofit.create(SubApi.class);
            za.b_2 response1 = subApi.fetchProducts();
            // The handler is bound to this activity. Both the request and the response callback
            // wrap it, so the result comes back to this page.
            SubscriptionHandler handler = new SubscriptionHandler(this);
            ApiRequest request = new ApiRequest<>(response1, handler);
            RequestHandler requestHandler = new RequestHandler(request);
            ApiRequest.ResponseCallback responseCallback = new ApiRequest.ResponseCallback<>(requestHandler);
            request.call.b(responseCallback);
            // Stored after the call is issued, so finish can cancel the latest request.
            subscribeCall = request;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Set after super.finish(), so events that arrive while the page closes see it and skip
        // tracking.
        finished = true;

        // Read into a local and then cleared, so a second finish call finds null and notifies no
        // one.
        PaymentCallback callback = paymentCallback;
        if (callback != null) {
            callback.notifyResult(resultFlag);
        }
        paymentCallback = null;

        //页面退出时取消商品列表请求
        ApiRequest<ResponseResult<List<SubProductItem>>> request = subscribeCall;
        if (request != null) {
            // Cancels the product request when the page closes, so its result is not applied to a
            // finishing page.
            request.call.cancel();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Skips the page-show event once the page is finishing.
        if (!finished) {
            EventTracker tracker = SdkManager.Companion.getInstance().tracker;
            if (tracker != null) {
                String src = source;
                tracker.track(e9.g_2.g0(new h9.c<>("source", src == null ? "unknown" : src)), 3, "vip_page_show");
            }
        }
    }

    /**
     * 配置用户协议文本及自动续费说明
     */
    public final void setupAgreementText(SubProductItem subProductItem) {
        String userAgreement = getString(R.string.vip_user_agreement);
        String privacyPolicy = getString(R.string.vip_privacy_policy);
        // The plain text embeds both link labels, so the spans below can cover them inside the
        // final string.
        String normalText = getString(R.string.vip_pay_desc_text, userAgreement, privacyPolicy);

        String finalText;
        // Only subscription products get the renewal line. A missing next-subscribe price or cycle
        // becomes an empty string instead of failing.
        if (subProductItem != null && subProductItem.isSubProduct()) {
            SubProductItemBase nextSubscribe = subProductItem.getNextSubscribe();
            String price;
            if (nextSubscribe == null || (price = nextSubscribe.getPrice()) == null) {
                price = "";
            }
            String cycle = "";
            SubProductItemBase nextCycleSubscribe = subProductItem.getNextSubscribe();
            if (nextCycleSubscribe != null) {
                String subProductCycle = nextCycleSubscribe.getSubProductCycle(this);
                if (subProductCycle != null) {
                    cycle = subProductCycle;
                }
            }
            // The renewal text wraps normalText, so both link labels still appear in the final
            // string.
            finalText = getString(R.string.vip_sub_next_text, price, cycle, normalText);
        } else {
            finalText = normalText;
        }

        SpannableString spannableString = new SpannableString(finalText);

        int userAgreeIndex = y9.l_2.k0(spannableString, userAgreement, 0, false, 6);
        ClickableSpan clickableSpanUA = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Clicking only records a tracking action. Nothing here opens a document.
                if (!finished) {
                    EventTracker tracker = SdkManager.Companion.getInstance().tracker;
                    if (tracker != null) {
                        tracker.trackAction(TrackAction.ACTION_CLICK_USER_AGREEMENT);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Overriding updateDrawState replaces the default link styling with the page
                // colour, an underline and no shadow.
                textPaint.setColor(AliPayActivity.this.getResources().getColor(R.color.pay_color_ua));
                textPaint.clearShadowLayer();
                textPaint.setUnderlineText(true);
            }
        };
        // The span runs from the returned start offset over the label's full length. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(clickableSpanUA, userAgreeIndex, userAgreement.length() + userAgreeIndex, 33);

        int privacyIndex = y9.l_2.k0(spannableString, privacyPolicy, 0, false, 6);
        ClickableSpan clickableSpanPP = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!finished) {
                    EventTracker tracker = SdkManager.Companion.getInstance().tracker;
                    if (tracker != null) {
                        tracker.trackAction(TrackAction.ACTION_CLICK_PRIVACY_POLICY);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(AliPayActivity.this.getResources().getColor(R.color.pay_color_ua));
                textPaint.clearShadowLayer();
                textPaint.setUnderlineText(true);
            }
        };
        // The privacy link gets the same styling as the user agreement link but sends its own
        // tracking action.
        spannableString.setSpan(clickableSpanPP, privacyIndex, privacyPolicy.length() + privacyIndex, 33);

        // ClickableSpan.onClick only receives taps when the TextView uses LinkMovementMethod.
        // Without it, the links would show but not respond.
        binding.paySubDesc.setMovementMethod(LinkMovementMethod.getInstance());
        binding.paySubDesc.setText(spannableString);
        binding.paySubDesc.post(new androidx.activity.b_2(18, binding.paySubDesc));
    }
}
