/*
 * Lets a user rate a sales person on two 1–5 star scales, write a comment of up to 100 characters
 * and post it, anonymously by default. init takes a ManagerBean2 from the bundle, fills the header
 * text and product labels, loads the avatar and builds the tag row. widgetListener wires the
 * rating bars, the anonymous toggle and the submit button. Submit checks both star counts, then
 * addComment posts them with the order and sales person ids. On success the screen returns
 * ManagerListActivity.mCommentBackCode and closes.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.hedgehog.ratingbar.RatingBar;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ManagerBean2;
import com.fenriza.consumer.widget.TagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论
 */
public class AppraiseActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_name;
    private TextView txt_loan_type;
    private TextView txt_loan_amt;
    private TextView txt_loan_product;
    private TextView txt_loan_product2;
    private TextView txt_anonymous;
    private RatingBar speciality_ratingBar;
    private TextView txt_speciality_result;
    private RatingBar service_ratingBar;
    private TextView txt_service_result;
    private EditText edit_comment;
    private TextView txt_count;
    private ImageView img_photo;
    private View check_anonymous_view;


    /**
     * Both star counts stay 0 until their rating bar reports a change, and submit refuses while
     * either is 0.
     */
    private int mSpecialityStartNum = 0;//专业程度
    private int mSServiceStartNum = 0;//服务态度


    private TagLayout mTagLayout;
    private List<String> products;
    /**
     * onClick flips this flag; addComment sends hide 0 while it is true and hide 1 while it is
     * false.
     */
    private boolean isAnonymous = true;

    /**
     * These three are filled in init from the bundle's ManagerBean2 and stay null when no bean
     * arrives.
     */
    private String realName;
    private String creditTypeTitle;
    private String money;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_appraise;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);

        txt_name = findViewByIds(R.id.txt_name);
        txt_loan_type = findViewByIds(R.id.txt_loan_type);
        txt_loan_amt = findViewByIds(R.id.txt_loan_amt);
        txt_loan_product = findViewByIds(R.id.txt_loan_product);
        txt_loan_product2 = findViewByIds(R.id.txt_loan_product2);
        txt_anonymous = findViewByIds(R.id.txt_anonymous);
        speciality_ratingBar = findViewByIds(R.id.speciality_ratingBar);
        txt_speciality_result = findViewByIds(R.id.txt_speciality_result);
        service_ratingBar = findViewByIds(R.id.service_ratingBar);
        txt_service_result = findViewByIds(R.id.txt_service_result);
        edit_comment = findViewByIds(R.id.edit_comment);
        txt_count = findViewByIds(R.id.txt_count);

        img_photo = findViewById(R.id.img_photo);

        mTagLayout = findViewById(R.id.mTagLayout);

        check_anonymous_view = findViewById(R.id.check_anonymous_view);

        // The emoji filter runs before the 100-character cap, so rejected input never counts
        // toward the limit.
        edit_comment.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(100)});

        edit_comment.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String string = s.toString();
                    // The counter is clamped at 100/100; for example, 37 characters show 37/100.
                    if (string.length() > 100) {
                        txt_count.setText("100/100");
                    } else {
                        txt_count.setText(string.length() + "/100");
                    }
                } else {
                    txt_count.setText("0/100");
                }
            }
        });


        //默认匿名
        txt_anonymous.setTextColor(getResources().getColor(R.color.color_2E3135));
        // The screen starts in the anonymous look to match isAnonymous = true, and onClick
        // restyles both views together.
        check_anonymous_view.setBackgroundResource(R.drawable.no_name_select_icon);
        isAnonymous = true;

    }

    //过滤表情符号
    InputFilter inputFilter = new InputFilter() {
        // Matches characters stored as surrogate pairs whose high half is D83C or D83D, plus any
        // single char in the 2600–27FF block.
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk is rejected as soon as one char falls outside the ranges
            // isEmojiCharacter accepts. Those ranges leave out the surrogate block D800–DFFF, so a
            // pasted U+1F600, stored as the pair D83D DE00, returns an empty string here.
            for (int i = 0; i < source.length(); i++) {
                boolean emoji = isEmojiCharacter(source.charAt(i));
                if (emoji) {
                    continue;
                }
                source = "";
                return source;
            }

            // Text that passes the char check is still dropped if it holds a char the pattern
            // matches; returning null keeps the source as typed.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return "";
            }
            return null;
        }
    };


    /**
     * Returns true for NUL, tab, line feed, carriage return and any char from 0x20 to 0xD7FF or
     * from 0xE000 to 0xFFFD. It returns false for other control chars, the surrogate halves and
     * 0xFFFE/0xFFFF.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // All screen data comes from the ManagerBean2 stored under the key data; without it, the
        // header fields are set to null.
        if (savedInstanceState != null) {
            data = (ManagerBean2) savedInstanceState.getSerializable("data");
            if (data != null) {
                realName = data.getRealName();
                creditTypeTitle = data.getCreditTypeTitle();
                // Loan and unit are joined as text; for example, loan 50 and unit w give 50w,
                // which is shown as ¥50w.
                money = data.getLoan() + data.getLoanUnit();

                products = data.getProducts();
                // Zero products hide both labels, one hides the second, and two fill both. With
                // three or more, no branch runs and both labels keep their layout text.
                if (products.size() == 0) {
                    txt_loan_product.setVisibility(View.GONE);
                    txt_loan_product2.setVisibility(View.GONE);
                } else if (products.size() == 1) {
                    txt_loan_product.setText(products.get(0));
                    txt_loan_product2.setVisibility(View.GONE);
                } else if (products.size() == 2) {
                    txt_loan_product.setText(products.get(0));
                    txt_loan_product2.setText(products.get(1));
                }

                // The avatar arrives through a callback, so the bitmap, activity and image view
                // are checked before Glide shows it, using the default head icon as placeholder
                // and error image. The bitmap is then cached on disk under its URL.
                YmUtils.getInstance().loadBitmap(data.getSaleHeadImgUrl(), bitmap -> {
                    if (bitmap != null && activity != null && img_photo != null) {
                        GlideUtil.loadImage(activity, bitmap, img_photo, R.drawable.default_heard_icon, R.drawable.default_heard_icon, null);

                        if (activity != null) {
                            CacheDisk.getInstance(activity).putDrawable(data.getSaleHeadImgUrl(), bitmap);
                        }
                    }
                });
            }

        }

        txt_name.setText(realName);
        txt_loan_type.setText(creditTypeTitle);
        txt_loan_amt.setText("¥" + money);

        // This call runs last because it reads creditTypeTitle, money and products, which are set
        // above.
        initTagView();

    }

    /**
     * These lists run in parallel: labels in mTagTexts, and the matching inflated views, in the
     * same order, in mTagViews for mTagLayout.
     */
    private List<String> mTagTexts = new ArrayList<>();
    private List<View> mTagViews = new ArrayList<>();

    /**
     * Builds one tag per label: credit type first, then the ¥ amount, then every product. For
     * example, two products give four tags: index 0 is blue, indexes 1 to 3 are orange, and
     * indexes 2 and 3 are capped at 8 ems with an end ellipsis, so only product names get
     * truncated.
     */
    private void initTagView() {
        mTagTexts.add(creditTypeTitle);
        mTagTexts.add("¥" + money);

        int size = products.size();
        for (int i = 0; i < size; i++) {
            mTagTexts.add(products.get(i));
        }

        int itemSize = mTagTexts.size();
        for (int i = 0; i < itemSize; i++) {
            View view = getLayoutInflater().inflate(R.layout.taglayout_item_view, null);
            TextView mTagItemText = view.findViewById(R.id.mTagItemText);
            mTagItemText.setText(mTagTexts.get(i));

            if (i == 0) {
                mTagItemText.setBackgroundResource(R.drawable.shape_taglayout_blue);
                mTagItemText.setTextColor(getResources().getColor(R.color.color_2697FF));
            } else {
                mTagItemText.setBackgroundResource(R.drawable.shape_taglayout_yellow);
                mTagItemText.setTextColor(getResources().getColor(R.color.color_FF7700));
            }
            if (i > 1) {
                mTagItemText.setMaxEms(8);
                mTagItemText.setEllipsize(TextUtils.TruncateAt.END);
            }
            mTagViews.add(view);
        }
        mTagLayout.setViews(mTagViews);
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        // Speciality is checked before service, so with both at 0 only the speciality prompt
        // appears.
        titleView.setRightBtnTxt(StringUtil.makeColorText("提交", "#ff7700"), new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                if (mSpecialityStartNum == 0) {
                    ToastUtil.showToast(activity, "请对专业程度进行评分");
                    return;
                }
                if (mSServiceStartNum == 0) {
                    ToastUtil.showToast(activity, "请对服务态度进行评分");
                    return;
                }
                addComment();
            }
        });

        speciality_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The bar reports a float that is rounded to whole stars; for example, 3.5 becomes
                // 4 and 2.4 becomes 2.
                mSpecialityStartNum = Math.round(RatingCount);
                LogUtil.e("mSpecialityStartNum = " + mSpecialityStartNum);
                setTextResult(txt_speciality_result, mSpecialityStartNum);
            }
        });
        service_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                mSServiceStartNum = Math.round(RatingCount);
                setTextResult(txt_service_result, mSServiceStartNum);
            }
        });

        txt_anonymous.setOnClickListener(this);
        check_anonymous_view.setOnClickListener(this);
    }

    /**
     * Maps 1 to 5 stars to a label from very poor to very good; any other value, 0 included,
     * leaves the text as it was. Both rating bars share this method despite the parameter names.
     */
    private void setTextResult(TextView txt_speciality_result, int mSpecialityStartNum) {
        switch (mSpecialityStartNum) {
            case 1:
                txt_speciality_result.setText("非常差");
                break;
            case 2:
                txt_speciality_result.setText("差");
                break;
            case 3:
                txt_speciality_result.setText("一般");
                break;
            case 4:
                txt_speciality_result.setText("好");
                break;
            case 5:
                txt_speciality_result.setText("非常好");
                break;
        }
    }

    private void addComment() {
        // Both ids are checked before the progress dialog opens, so an early return leaves nothing
        // to dismiss.
        if (TextUtils.isEmpty(data.getOrderId())
                || TextUtils.isEmpty(data.getSaleId())) {
            showToast("评论失败,订单id和业务员id不能为空");
            return;
        }
        showProgress();
        String content = edit_comment.getText().toString();
        // content may be empty, hide is 0 when anonymous and 1 otherwise, and userId carries the
        // sales person id.
        HashMap<String, Object> par = new HashMap<>();
        par.put("content", content);
        if (isAnonymous) {
            par.put("hide", 0);
        } else {
            par.put("hide", 1);
        }
        par.put("majorStar", mSpecialityStartNum);
        par.put("orderId", data.getOrderId());
        par.put("serviceStar", mSServiceStartNum);
        par.put("userId", data.getSaleId());

        RequestUtil.getInstance().postJson(ConfigServer.USER_ADD_COMMENT, par, new BaseRequestCallBack() {
            @Override
            public void onResponse(String result) {
                // On failure, the callback dismisses the dialog, shows the error message and keeps
                // the screen and its input for another try.
                dismissProgress();
                ToastUtil.showToast(activity, "评论成功");
                setResult(ManagerListActivity.mCommentBackCode);
                AppraiseActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                dismissProgress();
                showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Set only in init from the bundle; addComment reads its order id and sales id.
     */
    private ManagerBean2 data;

    @Override
    public void onClick(View v) {
        // The label and the check view share one toggle, so tapping either flips isAnonymous and
        // restyles both: dark text and the select icon when anonymous, grey text and the
        // unselected shape when not.
        switch (v.getId()) {
            case R.id.txt_anonymous:
            case R.id.check_anonymous_view:
                isAnonymous = !isAnonymous;
                if (isAnonymous) {
                    txt_anonymous.setTextColor(getResources().getColor(R.color.color_2E3135));
                    check_anonymous_view.setBackgroundResource(R.drawable.no_name_select_icon);
                } else {
                    txt_anonymous.setTextColor(getResources().getColor(R.color.color_999999));
                    check_anonymous_view.setBackgroundResource(R.drawable.shape_anonymous_unselect);
                }
                break;
        }
    }
}
