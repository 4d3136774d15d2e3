package tool.myslider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.syraren.tennis.AppWord;

import java.io.File;


/**
 * When you want to add customer layout, you can create an extension of this
 * class
 */
public abstract class MyBaseSliderView extends BaseSliderView {

    /**
     * the target scale type of the image
     */
    private BaseSliderView.ScaleType mScaleType = BaseSliderView.ScaleType.Fit;

    /**
     * the icon is displayed when error occur
     */
    private int mErrorPlaceHolderRes;

    /**
     * the icon displayed when the image is loading
     */
    private int mEmptyPlaceHolderRes;

    /**
     * Error disappear when onLoadingFinished call back
     */
    private boolean mErrorDisappear;

    /**
     * the image described by string
     */
    private String mUrl;

    /**
     * the image described by file
     */
    private File mFile;

    private String mDescription;

    private int mRes;
    /**
     * the extra information for this slide view
     */
    private Bundle mBundle;

    // the listener fired when this slide is clicked
    protected OnSliderClickListener mOnSliderClickListener;

    private Picasso mPicasso;

    // the context this slide was created with
    protected Context mContext;
    private Boolean isGuangGao;// 判断是否是广告

    /**
     * constructor
     *
     * @param context activity
     */
    protected MyBaseSliderView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * the place holder image when loading image from url or file
     *
     * @param resId drawable resource
     * @return current slideView
     */
    @Override
    public MyBaseSliderView empty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    /**
     * when checked, the image will disappear after error occur one time
     *
     * @param disappear whether disappear when error occur
     * @return current slideView
     */
    @Override
    public MyBaseSliderView errorDisappear(boolean disappear) {
        mErrorDisappear = disappear;
        return this;
    }

    /**
     * when error occur displayed this image
     *
     * @param resId drawable resource
     * @return current slideView
     */
    @Override
    public MyBaseSliderView error(int resId) {
        mErrorPlaceHolderRes = resId;
        return this;
    }

    /**
     * the description of this slider
     *
     * @param description description text
     * @return current slideView
     */
    @Override
    public MyBaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    public MyBaseSliderView setisGG(Boolean isGuangGao) {
        this.isGuangGao = isGuangGao;
        return this;
    }

    /**
     * set a url as a image preview
     */
    @Override
    public MyBaseSliderView image(String url) {
        if (mFile != null || mRes != 0) {
            throw new IllegalStateException("Call multi image function," +
                    "you only have permission to call it once");
        }
        mUrl = url;
        return this;
    }

    /**
     * set a file as a image preview
     */
    @Override
    public MyBaseSliderView image(File file) {
        if (mUrl != null || mRes != 0) {
            throw new IllegalStateException("Call multi image function," +
                    "you only have permission to call it once");
        }
        mFile = file;
        return this;
    }

    /**
     * set a drawable as a image preview
     */
    @Override
    public MyBaseSliderView image(int res) {
        if (mUrl != null || mFile != null) {
            throw new IllegalStateException("Call multi image function," +
                    "you only have permission to call it once");
        }
        mRes = res;
        return this;
    }

    /**
     * add a Bundle to this slider for additional information
     */
    @Override
    public MyBaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    /**
     * return URL
     *
     * @return URL
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * is error disappear holder when on loading finished call
     *
     * @return error disappear holder
     */
    @Override
    public boolean isErrorDisappear() {
        return mErrorDisappear;
    }

    /**
     * Mean of the interface slide
     *
     * @return slider's view
     */
    @Override
    abstract public View getView();

    @Override
    public int getEmpty() {
        return mEmptyPlaceHolderRes;
    }

    @Override
    public int getError() {
        return mErrorPlaceHolderRes;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }
    public Boolean isGG(){
        return isGuangGao;
    }

    public Context getActivity() {
        return mContext;
    }

    /**
     * set a click listener
     *
     * @param l slider click listener
     * @return current slide
     */
    public MyBaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    protected void bindEventAndShow(final View v, SimpleDraweeView targetImageView) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(MyBaseSliderView.this);
                }
            }
        });

        if (targetImageView != null) {
            if (mUrl != null) {
                try {
                    targetImageView.setImageURI(Uri.parse(AppWord.ImgURL(mUrl,300)));
                } catch (Exception e) {
                }
            } else if (mFile != null) {
                targetImageView.setImageURI(Uri.fromFile(mFile));
            } else if (mRes != 0) {
                targetImageView.setImageURI(Uri.parse("res:///" + mRes));
            }
        }
    }

    @Override
    public MyBaseSliderView setScaleType(BaseSliderView.ScaleType type) {
        mScaleType = type;
        return this;
    }

    /**
     * @return ScaleType
     */
    @Override
    public BaseSliderView.ScaleType getScaleType() {
        return mScaleType;
    }

    /**
     * get extra information
     *
     * @return Bundle
     */
    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public Picasso getPicasso() {
        return mPicasso;
    }

    @Override
    public void setPicasso(Picasso picasso) {
        mPicasso = picasso;
    }

    public interface OnSliderClickListener {
        /**
         * @param slider the slider that was clicked
         */
        public void onSliderClick(MyBaseSliderView slider);
    }

}
