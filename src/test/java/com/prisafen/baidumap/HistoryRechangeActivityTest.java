/*
 * Drives HistoryRechangeActivity under Robolectric. Setup stores the vid preference, builds the
 * screen and waits until the list holds more than its header row. Each test then works the filter
 * popup that the popu button opens. The first test checks the rows and narrows them by kind. The
 * second checks that a start after the end, or a period longer than thirty days, is refused with a
 * toast and leaves the list as loaded.
 */
package com.prisafen.baidumap;

import static com.prisafen.baidumap.MessageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prisafen.baidumap.ui.activity.HistoryRechangeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account's payments of the last 30 days, filtered by kind and period. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRechangeActivityTest {
    private HistoryRechangeActivity activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        StandIn.reset();
        // The vid is committed before buildActivity because setup() runs onCreate, and the list
        // load the next wait depends on begins from there.
        RuntimeEnvironment.getApplication().getSharedPreferences("CarGps", Context.MODE_PRIVATE)
                .edit().putString("vid", "1001").commit();
        activity = Robolectric.buildActivity(HistoryRechangeActivity.class).setup().get();
        list = activity.findViewById(R.id.listView);
        // A count above 1 means at least one payment row arrived besides the header row. Without
        // this wait a test could read an adapter that still holds only the header.
        await(() -> list.getAdapter().getCount() > 1);
    }

    /**
     * Builds a fresh row view for the position, passing no recycled view, and returns the text of
     * its child with the given id. Position 0 is the header, so payments start at 1.
     */
    private String cell(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Each call clicks popu again and returns the content of whichever PopupWindow the application
     * shadow saw last, so every filter round works on the newly shown popup.
     */
    private View filter() {
        activity.findViewById(R.id.popu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void listsPaymentsAndFiltersByKind() throws Exception {
        // row 0 is the header
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("868120000000001", cell(1, R.id.tv_record_sn));
        assertEquals("平台续费", cell(1, R.id.tv_record_type));
        assertEquals("50.00元", cell(1, R.id.tv_record_price));

        View popup = filter();
        // Choosing the card kind and confirming reloads the list. A count of 2 is the header plus
        // one matching payment, and the header's tv_type then shows the chosen kind.
        popup.findViewById(R.id.cb_card).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("物联卡续费", cell(1, R.id.tv_record_type));
        assertEquals("30.00元", cell(1, R.id.tv_record_price));
        assertEquals("物联网卡", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_type)).getText());

        popup = filter();
        popup.findViewById(R.id.cb_insurance).performClick();
        popup.findViewById(R.id.tv_sure).performClick();
        // The insurance kind matches nothing, so the wait is on the no-data toast, and afterwards
        // only the header row remains.
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void periodOverThirtyDaysIsRefused() throws Exception {
        View popup = filter();
        // Opening the start-date picker and pressing its finish button must empty lin_picker again
        // before the date text is set by hand.
        popup.findViewById(R.id.tv_calendar_start).performClick();
        ViewGroup picker = popup.findViewById(R.id.lin_picker);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals(0, picker.getChildCount());
        ((TextView) popup.findViewById(R.id.tv_stime)).setText("2099/01/01");
        // A start date far in the future lies after the end date, so the order check refuses it
        // first.
        popup.findViewById(R.id.tv_sure).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());

        Calendar start = Calendar.getInstance();
        // Today minus 31 days gives a span one day over the limit. The refusal must also leave the
        // list at the header plus the two rows loaded in setup.
        start.add(Calendar.DATE, -31);
        ((TextView) popup.findViewById(R.id.tv_stime)).setText(new SimpleDateFormat("yyyy/MM/dd").format(start.getTime()));
        popup.findViewById(R.id.tv_sure).performClick();
        assertEquals("时间跨度不能大于30天", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
    }
}
