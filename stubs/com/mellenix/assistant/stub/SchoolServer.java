// Stand-in for the school's servers (accounts, teacher and image APIs): a small working server on
// this machine, reached through the JVM's http/https proxy settings, keeping its state in memory.
package com.mellenix.assistant.stub;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class SchoolServer {
    private static SchoolServer running;

    // 数据文件的结构
    static class Student { String name, mobile, code; }
    static class Course { String id, courseId, courseName, courseCover, describe, campusName; int type; }
    static class Sign { String student, courseId, day, period, confirmDate; int isConfirm; }
    static class Image { String url; int width, height; }
    static class Data { List<Student> students; List<Course> courses; List<Sign> signs; List<Image> images; }
    static class Account { String mobile, password, name = "", campusName = "", headPortrait = ""; int sex, authenticationStatus = 3; }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final List<Map<String, Object>> gallery = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>(); // 手机号 -> 账号
    private final Map<String, String> tokens = new HashMap<>();    // token -> 手机号
    private final Map<String, String> smsCodes = new HashMap<>();  // 手机号 -> 最近一次的验证码
    private final MockWebServer httpProxy = new MockWebServer();
    private final MockWebServer httpsProxy = new MockWebServer();
    private File trustStore;

    private SchoolServer() throws Exception {
        InputStreamReader in = new InputStreamReader(SchoolServer.class.getResourceAsStream("school-data.json"), "UTF-8");
        data = gson.fromJson(in, Data.class);
        in.close();
        // 图库：由数据文件的几张图循环生成 45 张，尺寸各不相同
        for (int i = 0; i < 45; i++) {
            Image img = data.images.get(i % data.images.size());
            String url = img.url.replace(".jpg", "_" + (i + 1) + ".jpg");
            Map<String, Object> size = new LinkedHashMap<>();
            size.put("width", img.width);
            size.put("height", img.height + (i / data.images.size()) * 40);
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("url", url);
            picture.put("size", size);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("picture", picture);
            item.put("displayPicture", Collections.singletonMap("url", url));
            item.put("image", Collections.singletonMap("url", url));
            gallery.add(item);
        }
    }

    /** Starts once per JVM and points the JVM's proxies and trust store at this server. */
    public static synchronized SchoolServer startAndPointJvm() throws Exception {
        if (running != null) return running;
        SchoolServer server = new SchoolServer();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.httpProxy.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.httpsProxy.getPort()));
        System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        running = server;
        return server;
    }

    private void start() throws Exception {
        // 启动时生成 CA 及学校域名的证书
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("school stand-in CA").build();
        HeldCertificate leaf = new HeldCertificate.Builder().signedBy(ca).commonName("api.example")
                .addSubjectAlternativeName("api.example").addSubjectAlternativeName("api.tutoring.example").build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder().heldCertificate(leaf, ca.certificate()).build();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("school-stand-in-ca", ca.certificate());
        trustStore = File.createTempFile("school-stub", ".p12");
        trustStore.deleteOnExit();
        OutputStream out = new FileOutputStream(trustStore);
        ks.store(out, "changeit".toCharArray());
        out.close();

        httpProxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        httpsProxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) return new MockResponse();
                return handle(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        httpsProxy.useHttps(certs.sslSocketFactory(), true);
        httpsProxy.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        httpProxy.start();
        httpsProxy.start();
    }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        try {
            // 请求行形如 "GET /apiteacher/signList?a=1 HTTP/1.1" 或经 http 代理的
            // "GET http://api.example/api.php?s=/inspiration/inspirationImgList?count=19&page=1 HTTP/1.1"
            String target = request.getRequestLine().split(" ")[1];
            if (target.startsWith("http://")) target = target.substring(target.indexOf('/', 7));
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> p = parse(q < 0 ? "" : target.substring(q + 1).replace('?', '&'));
            p.putAll(parse(request.getBody().readUtf8()));
            String name = p.containsKey("s") ? p.get("s") : path;
            name = name.substring(name.lastIndexOf('/') + 1);
            switch (name) {
                case "getSmsCode": return getSmsCode(p);
                case "register": return register(p);
                case "login": return login(p);
                case "forgetPassword": return forgetPassword(p);
                case "inspirationImgList": return imageList(p);
            }
            Account account = accounts.get(tokens.get(request.getHeader("token")));
            if (account == null) return answer(2003, "登录已失效，请重新登录", Collections.emptyMap());
            switch (name) {
                case "modifyPassword": return modifyPassword(account, p);
                case "submitAuthentication": return submitAuthentication(account, p);
                case "userInfo": return answer(0, "成功", userInfo(account));
                case "courseList": return answer(0, "成功", data.courses);
                case "signList": return signList(p);
                case "scanSign": return scanSign(p);
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    private MockResponse getSmsCode(Map<String, String> p) {
        String phone = phone(p);
        boolean known = accounts.containsKey(phone);
        if ("1".equals(p.get("type")) && known) return answer(0, "成功", result(1, "该手机号已注册"));
        if ("2".equals(p.get("type")) && !known) return answer(0, "成功", result(1, "该手机号未注册"));
        int digits = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        smsCodes.put(phone, code.toString());
        // Printed to standard output and kept in smsCodes instead of being sent as a text message,
        // so a test reads it back through smsCode(..).
        System.out.println("[school-stub] SMS to " + phone + ": " + code);
        return answer(0, "验证码已发送", result(0, "验证码已发送"));
    }

    private MockResponse register(Map<String, String> p) {
        String phone = phone(p);
        if (accounts.containsKey(phone)) return answer(0, "成功", Collections.singletonMap("msg", "该手机号已注册"));
        if (!codeMatches(phone, p.get("vcode"))) return answer(0, "成功", Collections.singletonMap("msg", "验证码错误"));
        Account account = new Account();
        account.mobile = phone;
        account.password = p.get("passWord");
        accounts.put(phone, account);
        return answer(0, "注册成功", Collections.singletonMap("token", newToken(phone)));
    }

    private MockResponse login(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (account == null || !account.password.equals(p.get("passWord"))) return answer(1, "手机号或密码错误", Collections.emptyMap());
        return answer(0, "登录成功", Collections.singletonMap("token", newToken(account.mobile)));
    }

    private MockResponse forgetPassword(Map<String, String> p) {
        Account account = accounts.get(p.get("mobile"));
        if (account == null) return answer(1, "该手机号未注册", Collections.emptyMap());
        if (!codeMatches(account.mobile, p.get("vcode"))) return answer(1, "验证码错误", Collections.emptyMap());
        account.password = p.get("passWord");
        return answer(0, "密码已重置", Collections.emptyMap());
    }

    private MockResponse modifyPassword(Account account, Map<String, String> p) {
        if (!account.password.equals(p.get("oldPassWord"))) return answer(1, "原密码错误", Collections.emptyMap());
        account.password = p.get("passWord");
        return answer(0, "密码修改成功", Collections.emptyMap());
    }

    private MockResponse submitAuthentication(Account account, Map<String, String> p) {
        account.name = p.get("name");
        account.campusName = p.get("campusName");
        account.authenticationStatus = 1; // 审核中
        return answer(0, "提交成功，等待审核", Collections.emptyMap());
    }

    private Map<String, Object> userInfo(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", account.name);
        info.put("headPortrait", account.headPortrait);
        info.put("mobile", account.mobile);
        info.put("campusName", account.campusName);
        info.put("schoolId", 1);
        info.put("sex", account.sex);
        info.put("authenticationStatus", account.authenticationStatus);
        return info;
    }

    private MockResponse signList(Map<String, String> p) {
        String courseId = value(p, "courseId"), signTime = value(p, "signTime"), page = value(p, "page");
        boolean confirmed = !"0".equals(p.get("isConfirm"));
        int confirmCount = 0, notConfirmCount = 0;
        List<Map<String, Object>> matching = new ArrayList<>();
        // 新的记录排在前面
        for (int i = data.signs.size() - 1; i >= 0; i--) {
            Sign sign = data.signs.get(i);
            if (!courseId.isEmpty() && !sign.courseId.equals(courseId)) continue;
            if (!signTime.isEmpty() && !sign.day.equals(signTime)) continue;
            if (sign.isConfirm == 1) confirmCount++; else notConfirmCount++;
            if ((sign.isConfirm == 1) == confirmed) matching.add(scanResult(sign));
        }
        int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * 10;
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("confirmCount", String.valueOf(confirmCount));
        content.put("notConfirmCount", String.valueOf(notConfirmCount));
        content.put("scanUserCount", String.valueOf(confirmCount + notConfirmCount));
        content.put("signList", matching.subList(Math.min(from, matching.size()), Math.min(from + 10, matching.size())));
        content.put("courseList", data.courses);
        return answer(0, "成功", content);
    }

    private MockResponse scanSign(Map<String, String> p) {
        Student student = null;
        for (Student s : data.students) if (s.code.equals(p.get("code"))) student = s;
        Course course = course(value(p, "courseId"));
        if (student == null) return answer(1, "无效的学员码", Collections.emptyMap());
        if (course == null) return answer(1, "课程不存在", Collections.emptyMap());
        Sign sign = new Sign();
        sign.student = student.code;
        sign.courseId = course.courseId;
        sign.day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        sign.period = value(p, "period").isEmpty() ? "1" : p.get("period");
        sign.confirmDate = "";
        data.signs.add(sign);
        return answer(0, student.name + " 签到成功，等待学员确认", Collections.emptyMap());
    }

    private MockResponse imageList(Map<String, String> p) {
        int count = value(p, "count").isEmpty() ? 20 : Integer.parseInt(p.get("count"));
        int page = value(p, "page").isEmpty() ? 1 : Integer.parseInt(p.get("page"));
        int from = Math.min((page - 1) * count, gallery.size());
        return answer(0, "成功", gallery.subList(from, Math.min(from + count, gallery.size())));
    }

    private Map<String, Object> scanResult(Sign sign) {
        Student student = null;
        for (Student s : data.students) if (s.code.equals(sign.student)) student = s;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("signResult", sign.period + "课时");
        r.put("studentConfirmDate", sign.confirmDate);
        r.put("studentName", student.name);
        r.put("studentMobile", student.mobile);
        r.put("studyCourseName", course(sign.courseId).courseName);
        r.put("isConfirm", sign.isConfirm);
        return r;
    }

    private Course course(String id) {
        for (Course c : data.courses) if (c.courseId.equals(id) || c.id.equals(id)) return c;
        return null;
    }

    // 注册和获取验证码时手机号放在空键下
    private static String phone(Map<String, String> p) {
        return p.containsKey("") ? p.get("") : value(p, "mobile");
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private String newToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private MockResponse answer(int code, String msg, Object data) {
        Map<String, Object> body = result(code, msg);
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(body));
    }

    private static Map<String, String> parse(String s) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = startAndPointJvm();
        System.out.println("[school-stub] http proxy:  127.0.0.1:" + server.httpProxy.getPort());
        System.out.println("[school-stub] https proxy: 127.0.0.1:" + server.httpsProxy.getPort());
        System.out.println("[school-stub] trust store: " + server.trustStore.getAbsolutePath() + " (PKCS12, password changeit)");
    }
}
