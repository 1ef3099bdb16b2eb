package com.obdera.stub.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The stand-in server's data: sites, users with their devices, the app options, and what the
 * server hands out while it runs (login sessions, tokens). Seeded from stubs/server/seed.json
 * (or the file named by -Dstub.seed).
 */
public final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static final class Site {
        public String siteId;
        public String siteName;
        public String domain;
    }

    public static final class Device {
        public String mid;
        public String mname;
        public String loginTime;
    }

    public static final class User {
        public String uid;
        public String memberId;
        public String password;
        public String fullName;
        public String mobilePhone;
        public String siteId;
        public String examCardId;
        public String levelId;
        public String levelName;
        public String proId;
        public String proName;
        public List<Device> devices = new ArrayList<>();
    }

    public List<Site> sites = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public Map<String, Object> config = new LinkedHashMap<>();

    /** sid → uid of every session handed out; a user's newest sid is in currentSid. */
    public final transient Map<String, String> sessions = new LinkedHashMap<>();
    public final transient Map<String, String> currentSid = new LinkedHashMap<>();
    /** token → appkey it was issued to. */
    public final transient Map<String, String> tokens = new LinkedHashMap<>();
    /** appkey → number of times the app opened the gateway door. */
    public final transient Map<String, Integer> doorVisits = new LinkedHashMap<>();

    public static Store load() throws IOException {
        Path seed = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store store = GSON.fromJson(in, Store.class);
            return store;
        }
    }

    /** An area's seed: the JSON file named by the system property, else the given path. */
    static <T> T seed(String property, String path, Class<T> type) {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty(property, path)), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized User userByUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByMemberId(String memberId) {
        for (User u : users) {
            if (u.memberId.equals(memberId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Opens a session for the user on the device: the new sid replaces the user's previous one
     * (which then reads as "logged in elsewhere"), and an unknown device joins the user's list.
     */
    public synchronized String login(User user, String mid, String mname, String time) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.uid);
        currentSid.put(user.uid, sid);
        Device device = null;
        for (Device d : user.devices) {
            if (d.mid.equals(mid)) {
                device = d;
            }
        }
        if (device == null) {
            device = new Device();
            device.mid = mid;
            device.mname = mname;
            user.devices.add(device);
        }
        device.loginTime = time;
        return sid;
    }

    public synchronized String issueToken(String appkey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, appkey);
        return token;
    }

    public synchronized int openDoor(String appkey) {
        int n = doorVisits.getOrDefault(appkey, 0) + 1;
        doorVisits.put(appkey, n);
        return n;
    }
}
