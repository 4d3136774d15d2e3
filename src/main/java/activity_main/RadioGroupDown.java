/*
 * Bottom navigation bar fragment with four tab radio buttons and a centre button, each tab showing
 * one of four lazily created, shared static fragments in the activity's main_fram container.
 * onCreateView inflates the bar, publishes the host activity as AppWord.MainActivity, binds views,
 * attaches click handlers and opens the reading tab. Each tab handler hides the soft keyboard,
 * clears the image pipeline's memory caches, swaps the content fragment by tag, calls
 * MemoryDemo.kill and repaints the highlight through setSelectDibu. checkid and on3ClickShijian
 * drive the same paths from outside, so they rely on onCreateView having run first.
 */
package activity_main;

import fenlafen.Fuwu_Main;

import activity_mine.Mine_Main;
import activity_mine.Mine_Main_Text;

import activity_reading.MainBarDown;
import activity_reading.Read_Main;

import activity_shopping.Shop_Main;
import activity_shopping.Shop_Main_Bar;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import tool.AddFrament;
import tool.AddNewWebView;
import tool.MemoryDemo;
import tool.MyLog;
import tool.ShardPreferencesTool;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RadioGroupDown extends Fragment {
    private static final String TAG = "RadioGroupDown";
    AddFrament AF = new AddFrament();
    /**
     * Static and reassigned by findView on every view creation, so it always refers to the centre
     * button of the most recently inflated bar.
     */
    public static TextView imageButton;
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    private RadioGroup radioGroup;
    View v;
    Handler handler = new Handler();
    RelativeLayout relativeLayout;
    public static RelativeLayout button_rl;
    private Typeface font;

    /**
     * Unselected icon backgrounds in tab order read, social, shop, mine; DIBU_2 holds the selected
     * versions at the same indexes, matching the cases of setSelectDibu.
     */
    public static final int[] DIBU_1 = new int[]{R.drawable.dibu1, R.drawable.dibu2, R.drawable.dibu3, R.drawable.dibu4};
    public static final int[] DIBU_2 = new int[]{R.drawable.dibu11, R.drawable.dibu22, R.drawable.dibu33, R.drawable.dibu44};

    /**
     * Label colours: tsZiLan marks the selected tab's text and tsGray every other tab.
     */
    public static int tsZiLan = Color.parseColor("#02aa42");
    public static int tsGray = Color.parseColor("#2D2D2D");
    private View read_ima;
    private View social_ima;
    private View shop_ima;
    private View mine_ima;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.radiogroupdown_item, container, false);
        // The click handlers and the delayed runnable in on3ClickShijian reach fragments through
        // this activity's fragment manager, so it must be set before any tab can be clicked.
        AppWord.MainActivity = null;
        AppWord.MainActivity = getActivity();

        // findView must come before inIt because inIt attaches listeners to the button fields that
        // findView fills; reversed, the first setOnClickListener would throw a
        // NullPointerException.
        findView(v);
        inIt(v);
        // Initial state is the reading tab: its fragment is shown, the bar is styled for index 0
        // and the first icon is highlighted.
        AF.ShowFrament(getActivity(), R.id.main_fram, getFragment_Read_Main());
        AF.checkButton(0, v, getActivity(), relativeLayout);
        setSelectDibu(0);
        return v;
    }


    /**
     * Uses performClick so the full tab handler runs with all its side effects; for example
     * checkid(2) clicks radioButton3 and opens Fuwu_Main, while ids outside 0 to 3 do nothing.
     */
    public void checkid(int id) {
        switch (id) {
            case 0:
                radioButton1.performClick();
                break;
            case 1:
                radioButton2.performClick();
                break;
            case 2:
                radioButton3.performClick();
                break;
            case 3:
                radioButton4.performClick();
                break;
        }
    }

    /**
     * Resets all four tabs to the unselected icon and grey text first, so only the tab named by
     * index ends up highlighted; an index outside 0 to 3 leaves every tab unselected.
     */
    private void setSelectDibu(int index) {
        read_ima.setBackgroundResource(DIBU_1[0]);
        social_ima.setBackgroundResource(DIBU_1[1]);
        shop_ima.setBackgroundResource(DIBU_1[2]);
        mine_ima.setBackgroundResource(DIBU_1[3]);
        radioButton1.setTextColor(tsGray);
        radioButton2.setTextColor(tsGray);
        radioButton3.setTextColor(tsGray);
        radioButton4.setTextColor(tsGray);
        switch (index) {
            case 0:
                read_ima.setBackgroundResource(DIBU_2[0]);
                radioButton1.setTextColor(tsZiLan);
                break;
            case 1:
                social_ima.setBackgroundResource(DIBU_2[1]);
                radioButton2.setTextColor(tsZiLan);
                break;
            case 2:
                shop_ima.setBackgroundResource(DIBU_2[2]);
                radioButton3.setTextColor(tsZiLan);
                break;
            case 3:
                mine_ima.setBackgroundResource(DIBU_2[3]);
                radioButton4.setTextColor(tsZiLan);
                break;

        }
    }

    /**
     * setChecked only changes the checked state and does not invoke the OnClickListeners, so none
     * of the tab handlers run from here.
     */
    private void clearcheck() {
        radioButton1.setChecked(false);
        radioButton2.setChecked(false);
        radioButton3.setChecked(false);
        radioButton4.setChecked(false);
    }

    private void findView(View v) {
        radioGroup = (RadioGroup) v.findViewById(R.id.main_down_radiogroup);
        radioButton1 = (RadioButton) v.findViewById(R.id.main_down_read);
        radioButton2 = (RadioButton) v.findViewById(R.id.main_down_social);
        radioButton3 = (RadioButton) v.findViewById(R.id.main_down_shop);
        radioButton4 = (RadioButton) v.findViewById(R.id.main_down_mine);

        imageButton = (TextView) v.findViewById(R.id.main_down_center_button);
        button_rl = (RelativeLayout) v.findViewById(R.id.main_down_center_button_rl);
        setCenterStyle();

        font = Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf");
        addButtonItem(v);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.radiogroup_style);
        // Bar background comes from the "backgroundcolor" preference, falling back to white when
        // it has never been stored.
        relativeLayout.setBackgroundColor(ShardPreferencesTool.getshare(getActivity(), "backgroundcolor", Color.WHITE));

    }

    private void addButtonItem(View v) {
        read_ima = v.findViewById(R.id.main_down_read_ima);
        social_ima = v.findViewById(R.id.main_down_social_ima);
        shop_ima = v.findViewById(R.id.main_down_shop_ima);
        mine_ima = v.findViewById(R.id.main_down_mine_ima);

    }

    /**
     * Created on first request and then reused, so a recreated bar switches back to the same
     * instance and its state; the other three getters follow the same pattern.
     */
    public static Fragment getFragment_Read_Main() {
        if (fragment_Read_Main == null) {
            fragment_Read_Main = new Read_Main();
        }
        return fragment_Read_Main;

    }

    public static Fragment getFragment_Social_Main() {
        if (fragment_Social_Main == null) {
            fragment_Social_Main = new Fuwu_Main();
        }
        return fragment_Social_Main;
    }

    public static Fragment getFragment_Shop_Main() {
        if (fragment_Shop_Main == null) {
            fragment_Shop_Main = new Shop_Main();
        }
        return fragment_Shop_Main;
    }

    public static Fragment getFragment_Mine_Main() {
        if (fragment_Mine_Main == null) {
            fragment_Mine_Main = new Mine_Main();
        }
        return fragment_Mine_Main;
    }

    /**
     * Static, so these instances outlive any single RadioGroupDown and are shared by every caller
     * of the getters.
     */
    private static Fragment fragment_Read_Main, fragment_Social_Main, fragment_Shop_Main, fragment_Mine_Main;

    /**
     * 设置底部各按钮的点击事件
     */
    private void inIt(View view) {
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "radioButton1点击事件");
                try {
                    if (EMChatManager.getInstance().isConnected()) {
                        EMChatManager.getInstance().logout();
                    }
                } catch (Exception e) {
                }
                MemoryDemo.kill(AppWord.MainActivity);
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                closrThisInputMethodManager();
                // Reloads both read-id lists from files whose names are suffixed with the current
                // AppWord.myopenid, so the reading tab reflects the signed-in user.
                AppWord.news_readIds = AppWord.LoadFileData2("news_readIds" + AppWord.myopenid, -11);
                AppWord.news_other_readIds = AppWord.LoadFileData2("news_other_readIds" + AppWord.myopenid, -11);
                MyLog.L("sadasdas点击news_readIds=" + AppWord.news_readIds.size());
                MyLog.L("sadasdas点击news_other_readIds=" + AppWord.news_other_readIds.size());
                // MANBARDOWN carries a pending login callback: 1 calls outLoginReback and 2 calls
                // loginReback on the MainBarDown fragment if it is attached; it is then reset to
                // -1 so the callback fires only once, and any other value skips this step.
                switch (AppWord.MANBARDOWN) {
                    case 1:
                        MainBarDown mainBarDown=(MainBarDown) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("MainBarDown");
                        if(mainBarDown!=null){
                            mainBarDown.outLoginReback();
                        }
                        AppWord.MANBARDOWN=-1;
                        break;
                    case 2:
                        MainBarDown MainBarDown1=(MainBarDown) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("MainBarDown");
                        if(MainBarDown1!=null){
                            MainBarDown1.loginReback();
                        }
                        AppWord.MANBARDOWN=-1;
                        break;
                    default:
                        break;
                }

                // Listeners capture the outer view parameter, not the clicked button v, so
                // checkButton restyles the whole bar.
                AF.switchContent(getActivity(), R.id.main_fram, getFragment_Read_Main(), "Read_Main");
                AF.checkButton(0, view, getActivity(), relativeLayout);
                setSelectDibu(0);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (EMChatManager.getInstance().isConnected()) {
                        EMChatManager.getInstance().logout();
                    }
                } catch (Exception e) {
                }
                closrThisInputMethodManager();
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                // This tab shows Shop_Main and passes 2 to checkButton, while its highlight uses
                // index 1 in setSelectDibu.
                AF.switchContent(getActivity(), R.id.main_fram, getFragment_Shop_Main(), "Shop_Main");
                AF.checkButton(2, view, getActivity(), relativeLayout);
                MemoryDemo.kill(AppWord.MainActivity);
                // Refreshes the count on Shop_Main_Bar only when a fragment with that tag is
                // attached, then reloads the foot list for the current user.
                Shop_Main_Bar shop_Main_Bar=(Shop_Main_Bar) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("Shop_Main_Bar");
                if(shop_Main_Bar!=null){
                    shop_Main_Bar.getNumber();
                }
                AppWord.foot_list=AppWord.LoadFileData("FootDate"+AppWord.myopenid,-2);
                setSelectDibu(1);

            }
        });

        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "radioButton3点击事件");

                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                closrThisInputMethodManager();
                // Shows Fuwu_Main, passing 1 to checkButton and 2 to setSelectDibu; unlike the
                // other three tabs, this handler does not log out of the chat connection.
                AF.switchContent(getActivity(), R.id.main_fram, getFragment_Social_Main(), "Fuwu_Main");
                AF.checkButton(1, view, getActivity(), relativeLayout);
                MemoryDemo.kill(AppWord.MainActivity);

                setSelectDibu(2);
            }
        });

        radioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (EMChatManager.getInstance().isConnected()) {
                        EMChatManager.getInstance().logout();
                    }
                } catch (Exception e) {
                }
                closrThisInputMethodManager();
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                // If Mine_Main_Text is attached it reloads the user and has its point field reset
                // to 0 before the mine tab is shown.
                Mine_Main_Text mine_main=(Mine_Main_Text) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("Mine_Main_Text");
                if(mine_main!=null){
                    mine_main.getUser();
                    mine_main.point=0;
                }
                AF.switchContent(getActivity(), R.id.main_fram, getFragment_Mine_Main(), "Mine_Main");
                AF.checkButton(3, view, getActivity(), relativeLayout);
                MemoryDemo.kill(AppWord.MainActivity);
                setSelectDibu(3);

            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closrThisInputMethodManager();
                // isFastClick acts as a debounce, so a rapid repeat tap does not open a second web
                // view for HttpFile.head + HttpFile.writing.
                if(!AppWord.isFastClick()) {
                    AddNewWebView.NewWebView(getActivity(), HttpFile.head + HttpFile.writing);
                }
            }
        });


    }

    /**
     * 切换到服务页，index不为0时延迟1秒调用Fuwu_Main的mainTiao
     */
    public void on3ClickShijian(FragmentActivity context, final int index) {
        Log.e("TAG", "radioButton3点击事件");

        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        closrThisInputMethodManager();
        AF.switchContent(getActivity(), R.id.main_fram, getFragment_Social_Main(), "Fuwu_Main");
        // Styles the bar with the caller's context rather than getActivity, while the content
        // switch still uses getActivity.
        AF.checkButton(1, v, context, relativeLayout);
        // With index 0 the page is only switched. Otherwise the lookup by tag is deferred 1000 ms,
        // and mainTiao(index) runs only if Fuwu_Main is found attached by then; if not, the index
        // is dropped silently.
        if(index!=0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fuwu_Main fuwu_Main = (Fuwu_Main) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("Fuwu_Main");
                    if (fuwu_Main != null) {
                        Log.e("TAG", "准备调用mainTiao了，好高兴哦");
                        fuwu_Main.mainTiao(index);
                    }
                }
            }, 1000);
        }
        MemoryDemo.kill(AppWord.MainActivity);

        setSelectDibu(2);
    }

    /**
     * 关闭软键盘
     */
    private void closrThisInputMethodManager() {
        try {
            // Any exception is discarded, including one thrown when getActivity() returns null
            // because the fragment is detached, so hiding the keyboard never interrupts a tab
            // switch.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                // Uses the bar's root view token; hideSoftInputFromWindow closes the keyboard of
                // that window whichever view holds focus.
                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新底部栏样式
     */
    public void changeStyle(int number) {
        // Restyles the bar for the given index and re-runs the centre style, but does not call
        // setSelectDibu, so icon and label highlights stay as they were.
        AF.checkButton(number, v, getActivity(), relativeLayout);
        setCenterStyle();
    }

    /**
     * 中间按钮的样式
     */
    private void setCenterStyle() {
        if (ShardPreferencesTool.getshare(getActivity(), "nightstyle", 0) == 0) {
        }

    }



}
