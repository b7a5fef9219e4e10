/*
 * Parses the bundled division JSON once into a province list and a flat city list. Each city is
 * tagged with its province's pid and holds its district names. getInstance builds the one instance
 * lazily, under a lock, from the application context. Lookups then scan the city list linearly by
 * pid or cid.
 */
package uniform.custom.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;

/**
 * Provinces, their cities and the cities' districts, read once from the bundled division data
 * (res/raw/address_data.json: provinces with pid, ptxt and cities; cities with cid, ctxt and
 * dists).
 */
public class AddressTools {
    private static AddressTools instance;
    private final List<ProvinceModel> provinces = new ArrayList<>();
    private final List<CityModel> cities = new ArrayList<>();

    private AddressTools(Context context) {
        JSONArray data = JSON.parseArray(read(context));
        for (int i = 0; i < data.size(); i++) {
            JSONObject p = data.getJSONObject(i);
            provinces.add(new ProvinceModel(p.getString("pid"), p.getString("ptxt")));
            JSONArray cs = p.getJSONArray("cities");
            for (int j = 0; j < cs.size(); j++) {
                JSONObject c = cs.getJSONObject(j);
                // The city keeps its parent's pid so that getCityList can filter the flat list
                // without walking the provinces.
                CityModel city = new CityModel(c.getString("cid"), c.getString("ctxt"), p.getString("pid"));
                for (Object d : c.getJSONArray("dists")) {
                    // Districts are plain values in the JSON, and String.valueOf turns each one
                    // into its name.
                    city.dists.add(new DistModel(String.valueOf(d)));
                }
                cities.add(city);
            }
        }
    }

    public static synchronized AddressTools getInstance(Context context) {
        if (instance == null) {
            // The application context is used only for the resource read; the constructor does not
            // keep it.
            instance = new AddressTools(context.getApplicationContext());
        }
        return instance;
    }

    private static String read(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.address_data)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read stops returning data, then decodes the whole buffer at once. This
            // keeps multi-byte UTF-8 characters that are split across chunks intact.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable resource makes getInstance throw unchecked and leaves
            // instance null, so a later call tries again.
            throw new IllegalStateException(e);
        }
    }

    public List<ProvinceModel> getProvinceList() {
        // Returns the internal list itself, so a change made by one caller is seen by every later
        // caller.
        return provinces;
    }

    public List<CityModel> getCityList(String pid) {
        List<CityModel> list = new ArrayList<>();
        for (CityModel c : cities) {
            if (c.pid.equals(pid)) list.add(c);
        }
        return list;
    }

    public List<DistModel> getDistList(String cid) {
        for (CityModel c : cities) {
            // The first city with this cid wins, and a copy of its districts is returned. An
            // unknown cid gives an empty list.
            if (c.cid.equals(cid)) return new ArrayList<>(c.dists);
        }
        return new ArrayList<>();
    }

    public static class ProvinceModel {
        private final String pid;
        private final String ptxt;

        ProvinceModel(String pid, String ptxt) {
            this.pid = pid;
            this.ptxt = ptxt;
        }

        public String getPid() {
            return pid;
        }

        public String getPtxt() {
            return ptxt;
        }
    }

    public static class CityModel {
        private final String cid;
        private final String ctxt;
        private final String pid;
        private final List<DistModel> dists = new ArrayList<>();

        CityModel(String cid, String ctxt, String pid) {
            this.cid = cid;
            this.ctxt = ctxt;
            this.pid = pid;
        }

        public String getCid() {
            return cid;
        }

        public String getCtxt() {
            return ctxt;
        }
    }

    public static class DistModel {
        private final String dtxt;

        DistModel(String dtxt) {
            this.dtxt = dtxt;
        }

        public String getDtxt() {
            return dtxt;
        }
    }
}
