/*
 * Robolectric tests for the terminal list screen with its all and followed tabs. Each test seeds
 * the "CarGps" preferences, then uses open() to build the activity and wait until both tabs hold
 * the expected number of rows. list() finds a tab's ListView through the fragment manager, and
 * names() reads the terminal names from its adapter. focusAtStandIn() reads the server-side follow
 * flag, so a follow or unfollow is checked both on screen and at the server.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.prisafen.baidumap.model.TerInfo;
import com.prisafen.baidumap.model.TerminalResultDatas;
import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.activity.MainBaiDuActivity;
import com.prisafen.baidumap.ui.activity.PayPlatformActivity;
import com.prisafen.baidumap.ui.activity.SearchActivity;
import com.prisafen.baidumap.ui.activity.TerList2Activity;
import com.prisafen.baidumap.ui.fragment.AllListFragment;
import com.prisafen.baidumap.ui.fragment.FocusListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account's terminals in the all / followed tabs, follow and unfollow, choosing one. */
@RunWith(RobolectricTestRunner.class)
public class TerListTest {

    @Before
    public void seed() {
        StandIn.reset();
        // maptype "AMap" makes a chosen terminal open MainActivity; the choice test later switches
        // it to "Baidu" to reach MainBaiDuActivity. ternumber is set to 3, the number of terminals
        // the default account lists.
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit().putString("vid", "1001")
                .putString("isvar", "0").putString("maptype", "AMap").putInt("ternumber", 3).commit();
    }

    static TerList2Activity open() throws InterruptedException {
        return open(3, 1);
    }

    /**
     * Waits until the all tab has `all` rows and the followed tab has `followed` rows. The
     * defaults used by open() are 3 and 1.
     */
    static TerList2Activity open(int all, int followed) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerList2Activity.class).putExtra("loadType", "1");
        TerList2Activity activity = Robolectric.buildActivity(TerList2Activity.class, intent).setup().get();
        Await.until("both tabs loaded", 10, () -> names(list(activity, AllListFragment.class)).size() == all
                && names(list(activity, FocusListFragment.class)).size() == followed);
        return activity;
    }

    /**
     * Returns the ListView of the first fragment of the given class whose view exists, or null
     * before that fragment has a view.
     */
    static ListView list(TerList2Activity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The null check is in the loop condition, so a missing list gives an empty result and the
        // wait in open() keeps polling instead of throwing.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TerminalResultDatas) list.getAdapter().getItem(i)).getTname());
        }
        return names;
    }

    private static void clickFocus(ListView list, int position) {
        // getView with no convertView builds a fresh row for that position, and its follow button
        // is clicked through whatever listener the adapter attaches.
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_terminal_focus).performClick();
    }

    /**
     * Scans the server's "terminals" array for the serial and returns its "focus" field ("1"
     * followed, "0" not), or null if the serial is absent.
     */
    static String focusAtStandIn(String sn) throws ReflectiveOperationException {
        for (Object row : Await.server().getJSONArray("terminals")) {
            if (sn.equals(((JSONObject) row).getString("sn"))) {
                return ((JSONObject) row).getString("focus");
            }
        }
        return null;
    }

    @Test
    public void listsAccountTerminalsInBothTabs() throws Exception {
        TerList2Activity activity = open();
        assertEquals(List.of("小车", "电动车", "货车电池"), names(list(activity, AllListFragment.class)));
        assertEquals(List.of("电动车"), names(list(activity, FocusListFragment.class)));
        // Row 1 is 电动车, the only followed terminal, so its follow label reads 已关注.
        TextView focus = list(activity, AllListFragment.class).getAdapter().getView(1, null, null).findViewById(R.id.tv_terminal_focus);
        assertEquals("已关注", focus.getText().toString());
        activity.findViewById(R.id.lin_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("focustag", 0));
    }

    @Test
    public void followAndUnfollowReachTheStandIn() throws Exception {
        TerList2Activity activity = open();
        // Row 0 of the all tab is 小车 (serial …002), which is not yet followed; following it makes
        // the followed tab grow from 1 to 2.
        clickFocus(list(activity, AllListFragment.class), 0);
        Await.until("小车 followed", 10, () -> names(list(activity, FocusListFragment.class)).size() == 2);
        assertEquals("1", focusAtStandIn("868120000000002"));
        // The followed tab now holds 小车 then 电动车, so row 1 is 电动车 (serial …001). Unfollowing it
        // leaves only 小车.
        clickFocus(list(activity, FocusListFragment.class), 1);
        Await.until("电动车 unfollowed", 10, () -> names(list(activity, FocusListFragment.class)).equals(List.of("小车")));
        assertEquals("0", focusAtStandIn("868120000000001"));
        // Back reports isChanged=true to the caller because the follow set changed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isChanged", false));
    }

    @Test
    public void choosingTerminalOpensHomeScreenOnIt() throws Exception {
        TerList2Activity activity = open();
        ListView all = list(activity, AllListFragment.class);
        // Row 0 of the all tab is 小车 with model GT320. A choice from this tab carries tertag 2,
        // and the list screen finishes.
        all.performItemClick(null, 0, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("868120000000002", home.getStringExtra("sn"));
        assertEquals("GT320", home.getStringExtra("model"));
        assertEquals(2, home.getIntExtra("tertag", 0));
        assertTrue(activity.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit().putString("maptype", "Baidu").commit();
        TerList2Activity again = open();
        // A choice from the followed tab carries tertag 1, and with maptype "Baidu" it opens the
        // Baidu home screen instead.
        list(again, FocusListFragment.class).performItemClick(null, 0, 0);
        home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainBaiDuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("tertag", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followingBeyondFiftyIsRefused() throws Exception {
        // Edits the server's live terminal list in place. Terminal 0 is the followed one, and i
        // runs from 10 to 58, giving 49 copies with distinct 15-digit serials …110 to …158. With
        // the original, that makes 50 followed terminals.
        List<Object> terminals = (List<Object>) Await.liveServer().get("terminals");
        Map<String, Object> followed = (Map<String, Object>) terminals.get(0);
        for (int i = 10; i < 59; i++) {
            // Copies through the map's own class's Map constructor, so each added row has the same
            // type as the existing ones and keeps every field, including focus.
            Map<String, Object> copy = (Map<String, Object>) followed.getClass().getConstructor(Map.class).newInstance(followed);
            copy.put("sn", "8681200000001" + i);
            copy.put("tname", "车" + i);
            terminals.add(copy);
        }
        // Waits for 20 rows in the all tab and exactly 50 in the followed tab, which is the limit.
        TerList2Activity activity = open(20, 50);
        // Row 0 is still the unfollowed 小车; the refusal toast appears and its server focus stays
        // "0".
        clickFocus(list(activity, AllListFragment.class), 0);
        Await.until("refused", 10, () -> "关注数量已达50台上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", focusAtStandIn("868120000000002"));
    }

    @Test
    public void expiredTerminalOffersRenewal() throws Exception {
        StartLoginTest.logIn("renew", "123456");
        // The "renew" account lists one terminal and follows none; choosing it shows the renewal
        // dialog instead of opening a home screen.
        TerList2Activity activity = open(1, 0);
        list(activity, AllListFragment.class).performItemClick(null, 0, 0);
        assertEquals("平台续费提醒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Await.until("payment opened", 10, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayPlatformActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("868120000000005", pay.getStringExtra("sn"));
        // The payment screen receives the serial …005 and the terminal's platform fee of "50" in
        // the "sim_info" extra.
        assertEquals("50", ((TerInfo) pay.getSerializableExtra("sim_info")).getPtoneyear());
        assertFalse(activity.isFinishing());
        Robolectric.buildActivity(PayPlatformActivity.class, pay).setup().get().findViewById(R.id.bt_pay).performClick();
        assertEquals("支付不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstChoiceCannotBeSkippedWithBack() throws Exception {
        // loadType "3" with firsttag 1 is the first-choice mode. The test does not wait for the
        // lists, since back must be refused at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerList2Activity.class)
                .putExtra("loadType", "3").putExtra("firsttag", 1);
        TerList2Activity activity = Robolectric.buildActivity(TerList2Activity.class, intent).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请选择要跟踪的设备", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
