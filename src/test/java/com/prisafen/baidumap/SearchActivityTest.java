/*
 * Opens SearchActivity with a "focustag" of 1, types a key, fires the keyboard's search action and
 * checks the hits against the seeded terminals. A hit's follow button must store the focus flag on
 * the server, show a toast and set "isChanged" in the result. Tapping the hit then starts
 * MainActivity for that terminal with tertag 2 and finishes the search. An empty key is refused at
 * once, while a key with no match is reported only after the server answers.
 */
package com.prisafen.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.prisafen.baidumap.ui.activity.MainActivity;
import com.prisafen.baidumap.ui.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching the account's terminals by name; a hit opens the home screen on it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Besides reseeding the server, stores a logged-in account in the "CarGps" preferences. commit
     * writes synchronously, so the values are in place before the activity is built.
     */
    @Before
    public void seed() {
        StandIn.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", 0).edit().putString("vid", "1001")
                .putString("isvar", "0").putString("maptype", "AMap").commit();
    }

    private static SearchActivity search(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("focustag", 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_inputKey);
        input.setText(key);
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as the
        // keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void findsTerminalByNameAndOpensHomeOnIt() throws Exception {
        SearchActivity activity = search("电池");
        ListView list = activity.findViewById(R.id.listView);
        Await.until("one hit", 10, () -> list.getAdapter().getCount() == 1);
        // names and focusAtStandIn are helpers from TerListTest. Exactly one seeded terminal must
        // match the key.
        assertEquals(java.util.List.of("货车电池"), TerListTest.names(list));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_terminal_focus).performClick();
        Await.until("followed", 10, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TerListTest.focusAtStandIn("868120000000003"));
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isChanged", false));
        list.performItemClick(null, 0, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("868120000000003", home.getStringExtra("sn"));
        assertEquals(2, home.getIntExtra("tertag", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyKeyOrNoHitSaysSo() throws Exception {
        // The empty-key toast is checked without waiting, so it must appear synchronously. The
        // no-hit toast depends on the server's answer and has to be awaited.
        search("");
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        search("无此车");
        Await.until("no hit", 10, () -> "没有符合的数据,请重新搜索或退出".equals(ShadowToast.getTextOfLatestToast()));
    }
}
