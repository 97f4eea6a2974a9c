/*
 * Serves every path from one HttpServer context, where handle dispatches by path: /auth/ goes to
 * auth, which is backed by the shared tokens map, /member/userInfoQuery filters the users list,
 * and /base/user/info/pd/ goes to userCenter, which answers with a protobuf ResultSet. Any
 * exception becomes a 500 response carrying its text. The users list is filled once in the
 * constructor and never changed afterwards.
 */
package com.zalvilor.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.protobuf.Any;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.hs.user.base.constant.UserCenterExceptionConstant;
import com.hs.user.base.proto.ResultResponse.ResultCode;
import com.hs.user.base.proto.ResultResponse.ResultSet;
import com.hs.user.base.proto.UserBaseServiceProto.UserInfoByMobileRequest;
import com.hs.user.base.proto.UserBaseServiceProto.UserInfoPdLoginRequest;
import com.hs.user.base.proto.UserBaseServiceProto.UserInfoRequest;
import com.hs.user.base.proto.UserBaseServiceProto.UserInfoUnionIdOpenIdRequest;
import com.hs.user.base.proto.UserBaseServiceProto.userInfoPdCombine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvilor.utils.JsonResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Plain stand-ins for the three remote services the library calls, which can't be had here, on one
 * local port (JDK HttpServer, state in memory, no expiry, no security of their own):
 * auth-central (/auth/..., JSON), the user center platform-user-base-service
 * (/base/user/info/pd/..., protobuf) and user-service (/member/userInfoQuery, JSON).
 * Users come from users.json in stubs/data. Run: main [port], 8090 unless told.
 */
public class StandInServers {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final List<JsonNode> users = new ArrayList<>();

    /** auth-central: token key (the first "_" part of a token) to the kept user */
    private final Map<String, JsonNode> tokens = new ConcurrentHashMap<>();

    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.port", 8090);
        System.out.println("stand-ins answering on port " + new StandInServers(port).getPort());
    }

    /** Starts the stand-ins; port 0 takes a free one. */
    public StandInServers(int port) throws IOException {
        try (InputStream in = StandInServers.class.getResourceAsStream("/users.json")) {
            JSON.readTree(in).forEach(users::add);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/auth/")) {
            json(exchange, auth(path.substring(6), q));
        } else if (path.equals("/member/userInfoQuery")) {
            List<JsonNode> found = new ArrayList<>();
            for (JsonNode user : users) {
                if (q.entrySet().stream().allMatch(e -> user.path(e.getKey()).asText().equals(e.getValue()))) {
                    found.add(((ObjectNode) user.deepCopy()).without("pwd"));
                }
            }
            json(exchange, new JsonResult(200, "OK", found));
        } else if (path.startsWith("/base/user/info/pd/")) {
            send(exchange, 200, "application/x-protobuf", userCenter(path.substring(19), exchange.getRequestBody()).toByteArray());
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonResult auth(String action, Map<String, String> q) throws IOException {
        String key = q.getOrDefault("token", "").split("_")[0];
        switch (action) {
            case "createToken":
                JsonNode user = JSON.readTree(q.get("userInfoStr"));
                String newKey = UUID.randomUUID().toString().replace("-", "");
                tokens.put(newKey, user);
                Map<String, Object> model = new HashMap<>();
                model.put("token", newKey + "_" + user.path("userId").asText() + "_" + System.currentTimeMillis());
                model.put("userInfo", user);
                return new JsonResult(200, "OK", model);
            case "checkToken":
                return tokens.containsKey(key) ? new JsonResult(200, "OK", null) : new JsonResult(401, "登录已失效，请重新登录", null);
            case "getToken":
                return new JsonResult(200, "OK", tokens.containsKey(key) ? tokens.get(key).toString() : null);
            case "getUserInfoByUserId":
                return tokens.values().stream().filter(u -> u.path("userId").asText().equals(q.get("userId")))
                        .findFirst().map(u -> new JsonResult(200, "OK", u)).orElse(new JsonResult(404, "用户未登录", null));
            case "deleteToken":
                tokens.remove(key);
                return new JsonResult(200, "OK", null);
            case "deleteTokenByUserId":
                tokens.values().removeIf(u -> u.path("userId").asText().equals(q.get("userId")));
                return new JsonResult(200, "OK", null);
            default:
                return new JsonResult(404, "no such endpoint", null);
        }
    }

    private ResultSet userCenter(String action, InputStream body) throws IOException {
        switch (action) {
            case "login":
                UserInfoPdLoginRequest login = UserInfoPdLoginRequest.parseFrom(body);
                JsonNode user = find("mobile", login.getMobile(), "mobileAreaCode", login.getMobileAreaCode());
                if (user == null) {
                    return failure(UserCenterExceptionConstant.MOBILE_NOT_EXIST, "手机号不存在");
                }
                return user.path("pwd").asText().equals(login.getPwd()) ? found(user)
                        : failure(UserCenterExceptionConstant.PASSWORD_ERROR, "密码错误");
            case "get/by/channelUserId":
                return found(find("userId", UserInfoRequest.parseFrom(body).getChannelUserId(), null, null));
            case "get/by/mobile":
                UserInfoByMobileRequest byMobile = UserInfoByMobileRequest.parseFrom(body);
                return found(find("mobile", byMobile.getMobile(), "mobileAreaCode", byMobile.getMobileAreaCode()));
            case "get/by/unionId/openId":
                UserInfoUnionIdOpenIdRequest wx = UserInfoUnionIdOpenIdRequest.parseFrom(body);
                return found(users.stream().filter(u -> !wx.getOpenId().isEmpty() && u.path("openId").asText().equals(wx.getOpenId())
                        || !wx.getUnionId().isEmpty() && u.path("unionId").asText().equals(wx.getUnionId())).findFirst().orElse(null));
            default:
                return failure(0, "no such endpoint");
        }
    }

    private JsonNode find(String field, String value, String field2, String value2) {
        return users.stream().filter(u -> u.path(field).asText().equals(value)
                && (field2 == null || u.path(field2).asText().equals(value2))).findFirst().orElse(null);
    }

    /** The user as the user center sends it: numbers it leaves unset are -1, times 0. */
    private static ResultSet found(JsonNode user) {
        if (user == null) {
            return failure(UserCenterExceptionConstant.USER_NOT_EXIST, "用户不存在");
        }
        userInfoPdCombine.Builder proto = userInfoPdCombine.newBuilder();
        for (FieldDescriptor field : proto.getDescriptorForType().getFields()) {
            JsonNode value = user.get(field.getName());
            switch (field.getJavaType()) {
                case STRING:
                    proto.setField(field, value == null ? "" : value.asText());
                    break;
                case INT:
                    proto.setField(field, value == null ? -1 : value.asInt());
                    break;
                default:
                    proto.setField(field, value == null ? (field.getName().endsWith("Time") ? 0L : -1L) : value.asLong());
            }
        }
        return ResultSet.newBuilder().setCode(ResultCode.SUCCESS).setMsg("OK").setData(Any.pack(proto.build())).build();
    }

    private static ResultSet failure(int businessCode, String msg) {
        return ResultSet.newBuilder().setCode(ResultCode.FAIL).setMsg(msg).setBusinessExceptionCode(businessCode).build();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
