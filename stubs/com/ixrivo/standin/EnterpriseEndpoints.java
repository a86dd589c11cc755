/*
 * Stand-in back end, enterprise area: companies (owner, certification state and details, short
 * name, avatar), the people on a company (applications and added members with their notes and
 * account keys), invite sessions behind the company invite QR code, each member's current company,
 * who joined which garden (the gardens themselves are ShellEndpoints'), the device systems of a
 * company, the QR app and service codes, the management-nature choices (in DeviceEndpoints' common
 * parameters), and the object store (OSS) with the temporary credentials (STS) it accepts.
 * The object store answers for the app's OSS endpoint (OssConstants.ENDPOINT): register() sets the
 * system property "community.ossEndpoint" to that endpoint over plain http, and installs a JVM proxy
 * setting (java.net.ProxySelector) that sends requests for the endpoint's host and its bucket
 * subdomains to this server (https ones through its TLS tunnel, ObjectStoreTls), leaving every other
 * host as before. The OSS SDK addresses such a domain as http://<endpoint>/<key>, so the store
 * takes every path no other handler has (the context "/"), finds an upload's bucket from its
 * signature (OSS signs /<bucket>/<key>), and refuses a wrong or expired signature as OSS does.
 * The public static helpers stand for the back office (reviewing a certification, registering a
 * device system) and for other members (applying to or joining a company).
 */
package com.ixrivo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.ixrivo.hmmylib.constant.OssConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Imitates the app's back end and the OSS object store; for OSS it covers only signed simple PUT
 * and GET, and the comments below mark where it acts otherwise than OSS.
 */
public final class EnterpriseEndpoints {

    /** The property PhotoUtil reads for the object store's endpoint. */
    static final String OSS_ENDPOINT_PROPERTY = "community.ossEndpoint";
    /** The buckets the app uploads to. */
    static final String[] BUCKETS = {OssConstants.BUCKET_USER, OssConstants.BUCKET_NURSERY_STOCK};
    static final long INVITE_LIFETIME_MS = 24 * 60 * 60 * 1000L;
    static final long STS_LIFETIME_MS = 15 * 60 * 1000L;

    /** checkRealName values. */
    public static final int AUTHING = 1;
    public static final int AUTHED = 2;
    public static final int REFUSED = 3;

    public static final class Company {
        public final int id;
        public final int ownerId;
        final String ownerKey = newKey();
        public String companyName;
        public String photoUrl;
        public int checkRealName = AUTHING;
        public String checkRealNameTime;
        public String mainBusiness;
        public String managementNature;
        public String companyAddress;
        public String contactNumber;
        public String detailHTML;
        public String legalPerson;
        public String legalPersonIdCard;
        public String businessLicenceNum;
        public String addrCode;
        public String companyPosition;
        /** Applications and added members by memberId (the owner is not among them). */
        final Map<Integer, Staff> staff = new LinkedHashMap<>();
        final List<Map<String, Object>> systems = new ArrayList<>();

        Company(int id, int ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    static final class Staff {
        final AccountEndpoints.Account account;
        String remark;
        String memberRemark;
        boolean added;
        String accountKey;

        Staff(AccountEndpoints.Account account, String remark) {
            this.account = account;
            this.remark = remark;
        }
    }

    static final class Invite {
        final int companyId;
        final long expiresAt;

        Invite(int companyId, long expiresAt) {
            this.companyId = companyId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Sts {
        final String accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final String secret = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        final long expiresAt = System.currentTimeMillis() + STS_LIFETIME_MS;
    }

    static final class StoredObject {
        final String type;
        final byte[] bytes;

        StoredObject(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, Company> COMPANIES = new LinkedHashMap<>();
    private static final Map<String, Invite> INVITES = new HashMap<>();
    /** The company each member switched to last. */
    private static final Map<Integer, Integer> CURRENT = new HashMap<>();
    /** Members who joined a garden (by its objectId) besides its owner. */
    private static final Map<String, Set<Integer>> GARDEN_MEMBERS = new HashMap<>();
    /** QR codes: apps {appCode, appName, note} and services {appCode, appServiceCode, appServiceName}. */
    private static final List<Map<String, String>> APPS = new ArrayList<>();
    private static final List<Map<String, String>> SERVICES = new ArrayList<>();
    private static final Map<String, Sts> STS = new HashMap<>();
    private static final Map<String, StoredObject> OBJECTS = new HashMap<>();
    private static int nextCompanyId = 101;
    private static int nextSystemId = 1;

    static {
        addApp("01", "hmmycommunity", "hmmycommunity");
        putAppService("01", "D02", "硬件设备");
        putAppService("01", "E01", "companyInvite");
        putAppService("01", "G01", "gardenInvite");
    }

    private EnterpriseEndpoints() {
    }

    static void register(StandInServer s) {
        String m = "memberInfo/MemberManagementRpc/";
        s.handle(m + "selectMyAndJoinCompany", EnterpriseEndpoints::myCompanies);
        s.handle(m + "queryCompanyAllApply", EnterpriseEndpoints::applications);
        s.handle(m + "reviewApply", EnterpriseEndpoints::review);
        s.handle(m + "updateMemberRemark", EnterpriseEndpoints::memberRemark);
        s.handle(m + "companyDeleteUser", EnterpriseEndpoints::deleteMembers);
        s.handle(m + "updateCompanyAvatar", EnterpriseEndpoints::avatar);
        s.handle(m + "updateCompanyShortName", EnterpriseEndpoints::shortName);
        s.handle(m + "qrCodeKey", EnterpriseEndpoints::inviteKey);
        s.handle(m + "verificationQrCode", EnterpriseEndpoints::applyByInvite);
        s.handle(m + "queryCompanyInfoOne", EnterpriseEndpoints::publicInfo);
        s.handle(m + "switchCompany", EnterpriseEndpoints::switchCompany);
        String c = "memberInfo/MemberEnterpriseCertificationRpc/";
        s.handle(c + "findCompanyInfo", EnterpriseEndpoints::companyInfo);
        s.handle(c + "addCompany", EnterpriseEndpoints::addCompany);
        s.handle(c + "updateCompany", EnterpriseEndpoints::resubmit);
        s.handle(c + "changeCompanyApproveInfo", EnterpriseEndpoints::changeCertified);
        s.handle("PassportServer/getcompanySwitchList", EnterpriseEndpoints::switchList);
        s.handle("PassportServer/InsertDepMember", EnterpriseEndpoints::joinGarden);
        s.handle("gardenService/GardenObjectRpc/selectGardenOne", EnterpriseEndpoints::garden);
        s.handle("gardenService/DeviceSystemRpc/selectAllDeviceSystem", EnterpriseEndpoints::deviceSystems);
        s.handle("AppServer/getAllList", EnterpriseEndpoints::apps);
        s.handle("AppServiceServer/getAllList", EnterpriseEndpoints::appServices);
        s.handle("fileServer/StsRpc/stsResult", EnterpriseEndpoints::stsToken);
        s.handle("", EnterpriseEndpoints::object);
        DeviceEndpoints.putParameters("memberInfo_managementNature", DeviceEndpoints.entries(
                "国有企业", "国有企业", "集体企业", "集体企业", "民营企业", "民营企业", "外资企业", "外资企业", "个体工商户", "个体工商户"));
        System.setProperty(OSS_ENDPOINT_PROPERTY, "http://" + OssConstants.ENDPOINT);
        routeObjectStoreTo(URI.create(s.baseUrl()).getPort());
    }

    // ---- for runs, tests and other areas ----

    /** A company the back office already holds for this owner, certified or still under review. */
    public static synchronized Company addCompany(int ownerId, String name, boolean certified) {
        Company co = new Company(nextCompanyId++, ownerId);
        co.companyName = name;
        co.legalPerson = "法定代表人";
        co.businessLicenceNum = String.format("91330100MA%08d", co.id);
        if (certified) {
            certify(co, true);
        }
        COMPANIES.put(co.id, co);
        return co;
    }

    public static synchronized Company company(int id) {
        return COMPANIES.get(id);
    }

    /** The platform's reviewer passes or refuses a company's certification. */
    public static synchronized void certify(int companyId, boolean pass) {
        certify(COMPANIES.get(companyId), pass);
    }

    /** Another member applies to join the company (as after scanning its invite). */
    public static synchronized void apply(int companyId, AccountEndpoints.Account applicant, String remark) {
        COMPANIES.get(companyId).staff.put(applicant.memberId, new Staff(applicant, remark));
    }

    /** Another member already works in the company. */
    public static synchronized void join(int companyId, AccountEndpoints.Account member) {
        Staff st = new Staff(member, null);
        st.added = true;
        st.accountKey = newKey();
        COMPANIES.get(companyId).staff.put(member.memberId, st);
    }

    /** Whether the member has applied to (false) or been added to (true) the company; null if neither. */
    public static synchronized Boolean isAdded(int companyId, int memberId) {
        Staff st = COMPANIES.get(companyId).staff.get(memberId);
        return st == null ? null : st.added;
    }

    public static synchronized String memberRemarkOf(int companyId, int memberId) {
        Staff st = COMPANIES.get(companyId).staff.get(memberId);
        return st == null ? null : st.memberRemark;
    }

    /** The company a member switched to last (null if none). */
    public static synchronized Integer currentCompanyOf(int memberId) {
        return CURRENT.get(memberId);
    }

    /** A device system registered for a company. */
    public static synchronized void addDeviceSystem(int companyId, String name, String type, int devices, boolean online) {
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("systemId", nextSystemId++);
        sys.put("systemName", name);
        sys.put("systemType", type);
        sys.put("deviceCount", devices);
        sys.put("online", online);
        COMPANIES.get(companyId).systems.add(sys);
    }

    /** Whether the member joined the garden (its owner is not counted). */
    public static synchronized boolean joinedGarden(String objectId, int memberId) {
        Set<Integer> members = GARDEN_MEMBERS.get(objectId);
        return members != null && members.contains(memberId);
    }

    public static synchronized void addApp(String appCode, String appName, String note) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("appCode", appCode);
        app.put("appName", appName);
        app.put("note", note);
        APPS.add(app);
    }

    /** Sets the code of an app's service (a service of that name gets the new code). */
    public static synchronized void putAppService(String appCode, String serviceCode, String serviceName) {
        SERVICES.removeIf(sv -> appCode.equals(sv.get("appCode")) && serviceName.equals(sv.get("appServiceName")));
        Map<String, String> sv = new LinkedHashMap<>();
        sv.put("appCode", appCode);
        sv.put("appServiceCode", serviceCode);
        sv.put("appServiceName", serviceName);
        SERVICES.add(sv);
    }

    /** The bytes stored in the object store under bucket and key (null if none). */
    public static synchronized byte[] storedObject(String bucket, String key) {
        StoredObject o = OBJECTS.get(bucket + "/" + key);
        return o == null ? null : o.bytes;
    }

    // ---- companies ----

    private static synchronized Object myCompanies(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Company co : COMPANIES.values()) {
            if (belongs(co, me.memberId)) {
                list.add(info(co));
            }
        }
        return StandInServer.ok(list);
    }

    private static synchronized Object applications(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject page = obj(c.json(), "pageParam");
        Company co = COMPANIES.get(integer(obj(page, "param"), "companyId"));
        if (co == null || co.ownerId != me.memberId) {
            return StandInServer.fail(0, "只有企业管理员可以查看");
        }
        Integer pageNum = integer(page, "pageNum");
        Integer pageSize = integer(page, "pageSize");
        int num = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int size = pageSize == null || pageSize < 1 ? 20 : pageSize;
        List<Staff> ordered = new ArrayList<>();
        int added = 0;
        for (Staff st : co.staff.values()) {
            if (!st.added) {
                ordered.add(st);
            }
        }
        for (Staff st : co.staff.values()) {
            if (st.added) {
                ordered.add(st);
                added++;
            }
        }
        List<Map<String, Object>> dtoList = new ArrayList<>();
        for (int i = (num - 1) * size; i < ordered.size() && i < num * size; i++) {
            Staff st = ordered.get(i);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("memberId", st.account.memberId);
            d.put("nickName", st.account.nickName);
            d.put("photoUrl", st.account.photoUrl);
            d.put("remark", st.remark);
            d.put("memberRemark", st.memberRemark);
            d.put("isAdd", st.added);
            dtoList.add(d);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("photoUrl", co.photoUrl);
        data.put("companyName", co.companyName);
        data.put("count", added);
        data.put("dtoList", dtoList);
        return StandInServer.ok(data);
    }

    private static synchronized Object review(StandInServer.Call c) {
        Object refusal = managerRefusal(c);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = c.json();
        Company co = COMPANIES.get(integer(body, "companyId"));
        Staff st = co.staff.get(integer(body, "memberId"));
        if (st == null || st.added) {
            return StandInServer.fail(0, "该申请已处理");
        }
        if (body.has("confirm") && body.get("confirm").getAsBoolean()) {
            st.added = true;
            st.accountKey = newKey();
        } else {
            co.staff.remove(st.account.memberId);
        }
        return StandInServer.ok(null);
    }

    private static synchronized Object memberRemark(StandInServer.Call c) {
        Object refusal = managerRefusal(c);
        if (refusal != null) {
            return refusal;
        }
        JsonObject body = c.json();
        Staff st = COMPANIES.get(integer(body, "companyId")).staff.get(integer(body, "memberId"));
        if (st == null || !st.added) {
            return StandInServer.fail(0, "该用户不是企业员工");
        }
        String remark = c.str("memberRemark");
        if (remark != null && remark.length() > 30) {
            return StandInServer.fail(0, "备注不能超过30个字");
        }
        st.memberRemark = remark;
        return StandInServer.ok(null);
    }

    private static synchronized Object deleteMembers(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject dto = obj(c.json(), "listDto");
        Company co = COMPANIES.get(integer(dto, "companyId"));
        if (co == null || co.ownerId != me.memberId) {
            return StandInServer.fail(0, "只有企业管理员可以操作");
        }
        JsonArray ids = dto.has("memberIds") && dto.get("memberIds").isJsonArray() ? dto.getAsJsonArray("memberIds") : new JsonArray();
        if (ids.size() == 0) {
            return StandInServer.fail(0, "请选择要移除的员工");
        }
        for (JsonElement id : ids) {
            Staff st = co.staff.get(id.getAsInt());
            if (st == null || !st.added) {
                return StandInServer.fail(0, "该用户不是企业员工");
            }
        }
        for (JsonElement id : ids) {
            co.staff.remove(id.getAsInt());
            if (Integer.valueOf(co.id).equals(CURRENT.get(id.getAsInt()))) {
                CURRENT.remove(id.getAsInt());
            }
        }
        return StandInServer.ok(null);
    }

    private static synchronized Object avatar(StandInServer.Call c) {
        Object refusal = managerRefusal(c);
        if (refusal != null) {
            return refusal;
        }
        String url = c.str("headUrl");
        if (url == null || url.isEmpty()) {
            return StandInServer.fail(0, "请上传头像");
        }
        // The avatar must be a picture in the object store: https://<bucket>.<endpoint>/<key>.
        String stored = null;
        try {
            URI uri = URI.create(url);
            String host = uri.getHost() == null ? "" : uri.getHost();
            String bucket = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
            stored = bucket + "/" + URLDecoder.decode(uri.getRawPath().substring(1), StandardCharsets.UTF_8);
        } catch (RuntimeException ignored) {
            // not a picture address
        }
        if (stored == null || !OBJECTS.containsKey(stored)) {
            return StandInServer.fail(0, "头像图片不存在");
        }
        COMPANIES.get(integer(c.json(), "companyId")).photoUrl = url;
        return StandInServer.ok(null);
    }

    private static synchronized Object shortName(StandInServer.Call c) {
        Object refusal = managerRefusal(c);
        if (refusal != null) {
            return refusal;
        }
        String name = c.str("companyName");
        if (name == null || name.trim().isEmpty()) {
            return StandInServer.fail(0, "企业简称不能为空");
        }
        if (name.trim().length() > 20) {
            return StandInServer.fail(0, "企业简称不能超过20个字");
        }
        COMPANIES.get(integer(c.json(), "companyId")).companyName = name.trim();
        return StandInServer.ok(null);
    }

    private static synchronized Object inviteKey(StandInServer.Call c) {
        Object refusal = managerRefusal(c);
        if (refusal != null) {
            return refusal;
        }
        Company co = COMPANIES.get(integer(c.json(), "companyId"));
        if (co.checkRealName != AUTHED) {
            return StandInServer.fail(0, "企业认证通过后才能邀请成员");
        }
        String sessionId = newKey();
        INVITES.put(sessionId, new Invite(co.id, System.currentTimeMillis() + INVITE_LIFETIME_MS));
        return StandInServer.ok("sessionId=" + sessionId + "&companyId=" + co.id);
    }

    private static synchronized Object applyByInvite(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject body = c.json();
        Integer memberId = integer(body, "memberId");
        if (memberId == null || memberId != me.memberId) {
            return StandInServer.fail(0, "账号信息不一致，请重新登录");
        }
        Invite invite = c.str("sessionId") == null ? null : INVITES.get(c.str("sessionId"));
        Integer companyId = integer(body, "companyId");
        if (invite == null || companyId == null || invite.companyId != companyId) {
            return StandInServer.fail(0, "邀请码无效");
        }
        if (System.currentTimeMillis() > invite.expiresAt) {
            return StandInServer.fail(0, "邀请码已过期，请让管理员重新生成");
        }
        Company co = COMPANIES.get(companyId);
        if (co.ownerId == me.memberId) {
            return StandInServer.fail(0, "您是该企业的管理员");
        }
        Staff st = co.staff.get(me.memberId);
        if (st != null) {
            return StandInServer.fail(0, st.added ? "您已是该企业成员" : "您已提交申请，请等待审核");
        }
        co.staff.put(me.memberId, new Staff(me, c.str("remark")));
        return StandInServer.ok(null);
    }

    /** What anyone holding the company's invite may see of it. */
    private static synchronized Object publicInfo(StandInServer.Call c) {
        Company co = COMPANIES.get(integer(c.json(), "companyId"));
        if (co == null) {
            return StandInServer.fail(0, "企业不存在");
        }
        return StandInServer.ok(info(co));
    }

    private static synchronized Object switchCompany(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Company co = COMPANIES.get(integer(c.json(), "companyId"));
        if (co == null || !belongs(co, me.memberId)) {
            return StandInServer.fail(0, "您不是该企业成员");
        }
        CURRENT.put(me.memberId, co.id);
        return StandInServer.ok(null);
    }

    /** The member's companies with their account keys, the current company first. */
    private static synchronized Object switchList(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Company current = currentCompany(me.memberId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Company co : COMPANIES.values()) {
            if (!belongs(co, me.memberId)) {
                continue;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("companyId", co.id);
            d.put("companyName", co.companyName);
            d.put("accountKey", keyOf(co, me.memberId));
            d.put("currentCompany", co == current);
            list.add(co == current ? 0 : list.size(), d);
        }
        return StandInServer.ok(list);
    }

    private static synchronized Object companyInfo(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Company co = COMPANIES.get(integer(c.json(), "companyId"));
        if (co == null || !belongs(co, me.memberId)) {
            return StandInServer.fail(0, "企业不存在");
        }
        return StandInServer.ok(info(co));
    }

    private static synchronized Object addCompany(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject dto = obj(c.json(), "companyInfoDto");
        String refusal = formRefusal(dto, 0);
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        Company co = new Company(nextCompanyId++, me.memberId);
        fill(co, dto, true);
        COMPANIES.put(co.id, co);
        return StandInServer.ok(String.valueOf(co.id));
    }

    /** A refused (or still unreviewed) company sent again with corrections. */
    private static synchronized Object resubmit(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject dto = obj(c.json(), "companyInfoDto");
        Company co = COMPANIES.get(integer(dto, "companyId"));
        if (co == null || co.ownerId != me.memberId) {
            return StandInServer.fail(0, "只有企业管理员可以操作");
        }
        if (co.checkRealName == AUTHED) {
            return StandInServer.fail(0, "企业已认证");
        }
        String refusal = formRefusal(dto, co.id);
        if (refusal != null) {
            return StandInServer.fail(0, refusal);
        }
        fill(co, dto, true);
        co.checkRealName = AUTHING;
        return StandInServer.ok(null);
    }

    /** The details a certified company may still change (not its name, licence or legal person). */
    private static synchronized Object changeCertified(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        JsonObject dto = obj(c.json(), "companyInfoDto");
        Company co = COMPANIES.get(integer(dto, "companyId"));
        if (co == null || co.ownerId != me.memberId) {
            return StandInServer.fail(0, "只有企业管理员可以操作");
        }
        if (co.checkRealName != AUTHED) {
            return StandInServer.fail(0, "企业尚未认证");
        }
        fill(co, dto, false);
        return StandInServer.ok(null);
    }

    // ---- gardens and device systems ----

    private static synchronized Object garden(StandInServer.Call c) {
        ShellEndpoints.Garden g = c.str("objectId") == null ? null : ShellEndpoints.garden(c.str("objectId"));
        if (g == null) {
            return StandInServer.fail(0, "园林不存在");
        }
        Set<Integer> members = GARDEN_MEMBERS.get(g.objectId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("object_id", g.objectId);
        d.put("object_name", g.name);
        d.put("create_time", g.createTime);
        d.put("owner", g.owner);
        d.put("count", 1 + (members == null ? 0 : members.size()));
        d.put("ifOpen", g.ifOpen);
        d.put("remark", g.remark);
        return StandInServer.ok(d);
    }

    private static synchronized Object joinGarden(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Integer memberId = integer(c.json(), "memberID");
        if (memberId == null || memberId != me.memberId) {
            return StandInServer.fail(0, "账号信息不一致，请重新登录");
        }
        ShellEndpoints.Garden g = c.str("baseMainID") == null ? null : ShellEndpoints.garden(c.str("baseMainID"));
        if (g == null) {
            return StandInServer.fail(0, "园林不存在");
        }
        if (g.owner == me.memberId || !GARDEN_MEMBERS.computeIfAbsent(g.objectId, k -> new LinkedHashSet<>()).add(me.memberId)) {
            return StandInServer.fail(0, "您已是该园林成员");
        }
        Map<String, Object> ok = StandInServer.ok(null);
        ok.put("resultMsg", "已加入" + g.name);
        return ok;
    }

    /** The device systems of the company the request works in: its $_Account_Key, else the current one. */
    private static synchronized Object deviceSystems(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Company co = null;
        String key = c.header("$_Account_Key");
        if (key != null) {
            for (Company each : COMPANIES.values()) {
                if (belongs(each, me.memberId) && key.equals(keyOf(each, me.memberId))) {
                    co = each;
                }
            }
            if (co == null) {
                return StandInServer.fail(0, "企业身份无效，请重新选择企业");
            }
        } else {
            co = currentCompany(me.memberId);
        }
        if (co == null) {
            return StandInServer.fail(0, "请先选择企业");
        }
        JsonObject body = c.json();
        Integer pageNum = integer(body, "pageNum");
        Integer pageSize = integer(body, "pageSize");
        int num = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int size = pageSize == null || pageSize < 1 ? 20 : pageSize;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (num - 1) * size; i < co.systems.size() && i < num * size; i++) {
            page.add(co.systems.get(i));
        }
        return StandInServer.ok(page);
    }

    // ---- configuration ----

    private static synchronized Object apps(StandInServer.Call c) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> app : APPS) {
            if (matches(app, c, "appCode") && matches(app, c, "appName")) {
                list.add(app);
            }
        }
        return StandInServer.ok(list);
    }

    private static synchronized Object appServices(StandInServer.Call c) {
        String appCode = c.str("appCode");
        if (appCode == null && c.str("appName") != null) {
            for (Map<String, String> app : APPS) {
                if (c.str("appName").equals(app.get("appName"))) {
                    appCode = app.get("appCode");
                }
            }
            if (appCode == null) {
                return StandInServer.ok(new ArrayList<>());
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> sv : SERVICES) {
            if ((appCode == null || appCode.equals(sv.get("appCode")))
                    && matches(sv, c, "appServiceCode") && matches(sv, c, "appServiceName")) {
                list.add(sv);
            }
        }
        return StandInServer.ok(list);
    }

    // ---- object store ----

    private static synchronized Object stsToken(StandInServer.Call c) {
        if (AccountEndpoints.member(c) == null) {
            return AccountEndpoints.needLogin();
        }
        Sts sts = new Sts();
        STS.put(sts.accessKeyId, sts);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accessKeyId", sts.accessKeyId);
        d.put("accessKeySecret", sts.secret);
        d.put("securityToken", sts.token);
        d.put("expiration", iso.format(new Date(sts.expiresAt)));
        return StandInServer.ok(d);
    }

    /**
     * PUT stores an object in the bucket its OSS signature was made for; GET serves an object by its
     * key. Path: /<key>.
     */
    private static synchronized Object object(StandInServer.Call c) throws Exception {
        String key = URLDecoder.decode(c.exchange.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8);
        String method = c.exchange.getRequestMethod();
        // GET asks for no signature and ignores the bucket in the host name: it returns the key
        // from the first bucket in BUCKETS that holds it. OSS serves only from the bucket the host
        // names.
        if ("GET".equals(method)) {
            for (String bucket : BUCKETS) {
                StoredObject o = OBJECTS.get(bucket + "/" + key);
                if (o != null) {
                    return new StandInServer.Raw(200, o.type, o.bytes);
                }
            }
            return ossError(404, "NoSuchKey", "The specified key does not exist.");
        }
        // Only GET and PUT are served here. OSS also answers HEAD, DELETE and other object methods
        // instead of giving 405.
        if (!"PUT".equals(method)) {
            return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        if (key.isEmpty()) {
            return ossError(400, "InvalidObjectName", "The specified object is not valid.");
        }
        String auth = c.header("Authorization");
        Sts sts = null;
        String signature = null;
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
            sts = STS.get(auth.substring(4, auth.lastIndexOf(':')));
            signature = auth.substring(auth.lastIndexOf(':') + 1);
        }
        if (sts == null || !sts.token.equals(c.header("x-oss-security-token"))) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (System.currentTimeMillis() > sts.expiresAt) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        // The Date header only enters the signature and is never compared with the clock. OSS
        // refuses a request whose Date is more than 15 minutes off.
        String bucket = null;
        for (String each : BUCKETS) {
            if (signature.equals(sign(sts.secret, method, c, "/" + each + "/" + key))) {
                bucket = each;
            }
        }
        if (bucket == null) {
            return ossError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        String type = c.header("Content-Type") == null ? "application/octet-stream" : c.header("Content-Type");
        // Content-MD5 only enters the signature and is never checked against the body. OSS rejects
        // an upload whose body does not match it.
        OBJECTS.put(bucket + "/" + key, new StoredObject(type, c.body));
        // This ETag is a name-based UUID of the body, which is MD5 with its version and variant
        // bits overwritten. It can therefore differ in a few characters from OSS, whose ETag for a
        // simple upload is the body's MD5 in upper-case hex.
        c.exchange.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(c.body).toString().replace("-", "").toUpperCase(Locale.US) + "\"");
        c.exchange.getResponseHeaders().set("x-oss-request-id", newKey());
        return new StandInServer.Raw(200, "application/xml", new byte[0]);
    }

    /** OSS header signature: Base64(HMAC-SHA1(secret, VERB\nMD5\nType\nDate\nx-oss-headers resource)). */
    private static String sign(String secret, String method, StandInServer.Call c, String resource) throws Exception {
        StringBuilder s = new StringBuilder();
        s.append(method).append('\n');
        s.append(nullToEmpty(c.header("Content-MD5"))).append('\n');
        s.append(nullToEmpty(c.header("Content-Type"))).append('\n');
        s.append(nullToEmpty(c.header("Date"))).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : c.exchange.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-oss-")) {
                oss.put(name, h.getValue().get(0).trim());
            }
        }
        for (Map.Entry<String, String> h : oss.entrySet()) {
            s.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        // The signed resource is only /bucket/key, because the query string is never read.
        // Sub-resources such as ?acl, which OSS adds to the signed resource, are left out here.
        s.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static StandInServer.Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + newKey() + "</RequestId>\n  <HostId>stand-in</HostId>\n</Error>\n";
        return new StandInServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    /** http addresses of the store go to the server itself, https ones to its TLS tunnel (ObjectStoreTls). */
    private static void routeObjectStoreTo(int port) {
        final ProxySelector previous = ProxySelector.getDefault();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        String[] hosts = new String[BUCKETS.length + 1];
        hosts[0] = OssConstants.ENDPOINT;
        for (int i = 0; i < BUCKETS.length; i++) {
            hosts[i + 1] = BUCKETS[i] + "." + OssConstants.ENDPOINT;
        }
        final Proxy tunnel = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(),
                ObjectStoreTls.start(hosts, port)));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && (host.equals(OssConstants.ENDPOINT) || host.endsWith("." + OssConstants.ENDPOINT))) {
                    return Collections.singletonList("https".equals(uri.getScheme()) ? tunnel : proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, sa, e);
                }
            }
        });
    }

    private static boolean belongs(Company co, int memberId) {
        if (co.ownerId == memberId) {
            return true;
        }
        Staff st = co.staff.get(memberId);
        return st != null && st.added;
    }

    private static String keyOf(Company co, int memberId) {
        return co.ownerId == memberId ? co.ownerKey : co.staff.get(memberId).accountKey;
    }

    /** The company the member switched to last if still theirs, else their first company. */
    private static Company currentCompany(int memberId) {
        Integer id = CURRENT.get(memberId);
        Company co = id == null ? null : COMPANIES.get(id);
        if (co != null && belongs(co, memberId)) {
            return co;
        }
        for (Company each : COMPANIES.values()) {
            if (belongs(each, memberId)) {
                return each;
            }
        }
        return null;
    }

    /** Null when the caller may manage the company named in the body, else the refusal. */
    private static Object managerRefusal(StandInServer.Call c) {
        AccountEndpoints.Account me = AccountEndpoints.member(c);
        if (me == null) {
            return AccountEndpoints.needLogin();
        }
        Company co = COMPANIES.get(integer(c.json(), "companyId"));
        if (co == null) {
            return StandInServer.fail(0, "企业不存在");
        }
        if (co.ownerId != me.memberId) {
            return StandInServer.fail(0, "只有企业管理员可以操作");
        }
        return null;
    }

    private static String formRefusal(JsonObject dto, int selfId) {
        if (blank(str(dto, "companyName"))) {
            return "请输入企业名称";
        }
        if (blank(str(dto, "legalPerson"))) {
            return "请输入法定代表人";
        }
        String licence = str(dto, "businessLicenceNum");
        if (blank(licence)) {
            return "请输入营业执照编号";
        }
        for (Company co : COMPANIES.values()) {
            if (co.id != selfId && licence.trim().equals(co.businessLicenceNum)) {
                return "该营业执照已被认证";
            }
        }
        return null;
    }

    private static void fill(Company co, JsonObject dto, boolean identity) {
        if (identity) {
            co.companyName = str(dto, "companyName").trim();
            co.legalPerson = str(dto, "legalPerson").trim();
            co.legalPersonIdCard = str(dto, "legalPersonIdCard");
            co.businessLicenceNum = str(dto, "businessLicenceNum").trim();
        }
        co.mainBusiness = str(dto, "mainBusiness");
        co.managementNature = str(dto, "managementNature");
        co.companyAddress = str(dto, "companyAddress");
        co.contactNumber = str(dto, "contactNumber");
        co.detailHTML = str(dto, "detailHTML");
        co.addrCode = str(dto, "addrCode");
        co.companyPosition = str(dto, "companyPosition");
    }

    private static void certify(Company co, boolean pass) {
        co.checkRealName = pass ? AUTHED : REFUSED;
        co.checkRealNameTime = pass ? now() : null;
    }

    private static Map<String, Object> info(Company co) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("companyId", co.id);
        d.put("checkRealName", co.checkRealName);
        d.put("companyName", co.companyName);
        d.put("photoUrl", co.photoUrl);
        d.put("checkRealNameTime", co.checkRealNameTime);
        d.put("mainBusiness", co.mainBusiness);
        d.put("managementNature", co.managementNature);
        d.put("companyAddress", co.companyAddress);
        d.put("contactNumber", co.contactNumber);
        d.put("detailHTML", co.detailHTML);
        d.put("legalPerson", co.legalPerson);
        d.put("legalPersonIdCard", co.legalPersonIdCard);
        d.put("businessLicenceNum", co.businessLicenceNum);
        d.put("addrCode", co.addrCode);
        d.put("companyPosition", co.companyPosition);
        return d;
    }

    private static boolean matches(Map<String, String> row, StandInServer.Call c, String field) {
        String want = c.str(field);
        return want == null || want.equals(row.get(field));
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    /** A number sent as a number or as a string; null when absent or not a number. */
    private static Integer integer(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        try {
            return Integer.valueOf(o.get(key).getAsString().trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String newKey() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
