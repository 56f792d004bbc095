/*
 * onCreateView builds the list and starts the first load: queryServer's worker thread posts 1000,
 * calls WebService2.getData and posts 1005 or 91200 to TrackHandler. parseData turns a list reply
 * into Car objects, stores them in MainApplication and posts 1002, or posts 91200 when there are
 * none. getSearchTerm shows a reply's cars directly. hashMap keeps tick state by row position;
 * resorted rebuilds it from MainApplication's chosen list after every reload or sort, so ticks
 * follow cars and not positions. A tap in normal mode makes the car the only chosen one and
 * replaces this screen with a track screen.
 */
package com.prisafen.baidumap.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.application.MainApplication;
import com.prisafen.baidumap.handler.TrackHandler;
import com.prisafen.baidumap.main.OtherTrackActivity;
import com.prisafen.baidumap.main.TrackMapActivity;
import com.prisafen.baidumap.model.Car;
import com.prisafen.baidumap.model.SettingElement;
import com.prisafen.baidumap.net.WebService2;
import com.prisafen.baidumap.util.SystemUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * The terminal list of MainTabActivity, loaded page by page over SOAP (getData). A tap opens the
 * terminal's track screen; while monitoring is being set up (goFlage false) a tap ticks the
 * terminal instead, and the ticked ones are the session's chosen list.
 */
public class TrackFragment extends Fragment {

    /** Ticked state of each row. */
    public HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
    /**
     * True: a tap opens the track screen. False: rows show check boxes and a tap toggles them.
     * cancelMon sets it back to true.
     */
    public boolean goFlage = true;
    public SettingElement se;
    /**
     * The reply of the latest queryServer, written on the worker thread; null when the call
     * failed.
     */
    public SoapObject soapObject;

    private MainApplication app;
    private TrackHandler handler;
    private TextView emptyView;
    private final List<Car> cars = new ArrayList<Car>();
    private final CarAdapter adapter = new CarAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_list, container, false);
        app = (MainApplication) getActivity().getApplication();
        emptyView = (TextView) view.findViewById(R.id.track_empty);
        ListView listView = (ListView) view.findViewById(R.id.track_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (goFlage) {
                    openTrack(cars.get(position));
                } else {
                    // A row with no entry counts as unticked, so its first tap ticks it.
                    hashMap.put(position, !Boolean.TRUE.equals(hashMap.get(position)));
                    keepTicked();
                }
            }
        });
        handler = new TrackHandler(this);
        // Built before queryServer so the thread has a request; since se is public, a change to it
        // changes what the next queryServer asks for.
        se = new SettingElement("24", "0", "0", app.getUserID(), "tname asc", "");
        queryServer();
        return view;
    }

    /** Asks for the page se names; the reply is parsed on message 1005. */
    public void queryServer() {
        // The SOAP call runs on a worker thread because Android forbids network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1000);
                soapObject = WebService2.getData(se, 1);
                // A null reply posts 91200; any reply posts 1005, leaving soapObject set for
                // parsing.
                handler.sendEmptyMessage(soapObject == null ? 91200 : 1005);
            }
        }).start();
    }

    /** The terminals of a list reply: the result code first, then one record per terminal. */
    public void parseData(SoapObject so) {
        List<Car> list = readCars(so);
        // No records, including a result code "0" or "500", posts 91200 and leaves the app's car
        // list as it was.
        if (list.isEmpty()) {
            handler.sendEmptyMessage(91200);
        } else {
            app.setCarList(list);
            handler.sendEmptyMessage(1002);
        }
    }

    public void getSearchTerm(SoapObject so) {
        setHouseListView(readCars(so));
    }

    private List<Car> readCars(SoapObject so) {
        // The records sit two levels down: the first property of the reply's first property. A
        // reply of another shape makes the cast throw ClassCastException.
        SoapObject detail = (SoapObject) ((SoapObject) so.getProperty(0)).getProperty(0);
        List<Car> list = new ArrayList<Car>();
        String result = detail.getProperty(0).toString();
        if ("0".equals(result) || "500".equals(result)) {
            return list;
        }
        // Index 0 holds the result code, so records start at index 1.
        for (int i = 1; i < detail.getPropertyCount(); i++) {
            SoapObject tmp = (SoapObject) detail.getProperty(i);
            Car car = new Car();
            car.setT_id(tmp.getPropertyAsString("t_id"));
            car.setVip_id(tmp.getPropertyAsString("vip_id"));
            car.settName(tmp.getPropertyAsString("tname"));
            car.setSn(tmp.getPropertyAsString("sn"));
            car.setModel(tmp.getPropertyAsString("model"));
            car.setCarImg(tmp.getPropertyAsString("carimg"));
            car.setSim(tmp.getPropertyAsString("sim"));
            car.setCarstate(tmp.getPropertyAsString("carstate"));
            car.setAddr(tmp.getPropertyAsString("address"));
            car.setGpstime(tmp.getPropertyAsString("gpstime"));
            car.setStoptime(tmp.getPropertyAsString("stoptime"));
            car.setSpe(tmp.getPropertyAsString("spe"));
            car.setDir(tmp.getPropertyAsString("dir"));
            car.setCtrl(tmp.getPropertyAsString("ctrl"));
            car.setStat(tmp.getPropertyAsString("stat"));
            car.setLat(tmp.getPropertyAsString("lat"));
            car.setLon(tmp.getPropertyAsString("lon"));
            car.setAddtime(tmp.getPropertyAsString("addtime"));
            car.setEndtime(tmp.getPropertyAsString("endtime"));
            car.setNowTime(tmp.getPropertyAsString("nowtime"));
            list.add(car);
        }
        return list;
    }

    public void setHouseListView(List<Car> carList) {
        cars.clear();
        cars.addAll(carList);
        // The empty text shows only when no cars are listed.
        emptyView.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
        // Positions have changed, so the tick map is rebuilt.
        resorted();
    }

    public void showDataFailed() {
        setHouseListView(new ArrayList<Car>());
    }

    public void sortedByName() {
        // A collator for Locale.CHINA orders names by Chinese collation rules instead of by char
        // code.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(cars, (a, b) -> collator.compare(a.gettName(), b.gettName()));
        resorted();
    }

    /** Newest position first. */
    public void sortedByTime() {
        // A plain string compare; it matches time order only when gpstime is zero-padded, as in
        // "yyyy/MM/dd HH:mm:ss", where "09:05:00" sorts after "08:59:59". A null gpstime throws.
        Collections.sort(cars, (a, b) -> b.getGpstime().compareTo(a.getGpstime()));
        resorted();
    }

    /** Leaves monitoring set-up; clear drops the ticks and the chosen list. */
    public void cancelMon(boolean clear) {
        goFlage = true;
        if (clear) {
            hashMap.clear();
            // The app's chosen list is cleared too, so the next resorted does not tick the cars
            // again.
            app.setNewList(null);
        }
        // The redraw hides the check boxes, since goFlage is now true.
        adapter.notifyDataSetChanged();
    }

    private void resorted() {
        List<Car> ticked = app.getNewList();
        hashMap.clear();
        for (int i = 0; i < cars.size(); i++) {
            // A row is ticked only in set-up mode and only when its Car is in the chosen list,
            // matched through contains, that is Car.equals.
            hashMap.put(i, !goFlage && ticked != null && ticked.contains(cars.get(i)));
        }
        adapter.notifyDataSetChanged();
    }

    private void keepTicked() {
        // Rebuilt from every tick on each toggle, so the chosen list follows the on-screen order.
        List<Car> ticked = new ArrayList<Car>();
        for (int i = 0; i < cars.size(); i++) {
            if (Boolean.TRUE.equals(hashMap.get(i))) {
                ticked.add(cars.get(i));
            }
        }
        app.setNewList(ticked);
        adapter.notifyDataSetChanged();
    }

    /** As SplashActivity opens the only terminal: the electric-bike models get their own screen. */
    private void openTrack(Car car) {
        // as SplashActivity: a terminal whose address names one of these states has no position for the map
        if (Arrays.asList("待机未上线", "设备已过期", "电压不符", "在线未定位").contains(car.getAddr())) {
            Toast.makeText(getActivity(), car.getAddr(), Toast.LENGTH_SHORT).show();
            return;
        }
        List<Car> chosen = new ArrayList<Car>();
        chosen.add(car);
        // The chosen list becomes this one car, dropping any earlier ticks.
        app.setNewList(chosen);
        SystemUtil.saveCar(getActivity(), car);
        Intent intent = new Intent(getActivity(), TrackMapActivity.class);
        // These three model strings open OtherTrackActivity; every other model opens
        // TrackMapActivity.
        if ("ET02DPLUS".equals(car.getModel()) || "GT02D电动车".equals(car.getModel()) || "ET02D电动车".equals(car.getModel())) {
            intent = new Intent(getActivity(), OtherTrackActivity.class);
        }
        intent.putExtra("model", car.getModel());
        intent.putExtra("ctrl", car.getCtrl());
        intent.putExtra("stat", car.getStat());
        startActivity(intent);
        // Closes the hosting activity, so leaving the track screen does not come back to this
        // list.
        getActivity().finish();
    }

    private class CarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is the id, so ids change whenever the list is sorted or reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every text and the check box are set again below, so
            // nothing is left over from the row it showed before.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.track_item, parent, false);
            Car car = cars.get(position);
            ((TextView) row.findViewById(R.id.track_name)).setText(car.gettName());
            ((TextView) row.findViewById(R.id.track_state)).setText(car.getCarstate());
            ((TextView) row.findViewById(R.id.track_time)).setText(SystemUtil.setTimeFromTimezone(car.getGpstime(), null));
            ((TextView) row.findViewById(R.id.track_address)).setText(car.getAddr());
            CheckBox tick = (CheckBox) row.findViewById(R.id.track_check);
            tick.setVisibility(goFlage ? View.GONE : View.VISIBLE);
            // A row with no map entry shows unticked.
            tick.setChecked(Boolean.TRUE.equals(hashMap.get(position)));
            return row;
        }
    }
}
