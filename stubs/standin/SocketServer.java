/*
 * Stand-in for the live room's socket.io push server (the platform's chat and lottery server, not rebuilt):
 * socket.io 4 (socket.io-server 4.1.2 on engine.io-server 6.2.1 and Jetty 9.4) on 127.0.0.1 with an ephemeral port.
 * Namespace /pb, engine.io paths /socket.io (live rooms) and /lobby (the lottery lobby).
 * "conn" joins the room named by the payload's roomnum and is answered ["ok"]; a client's "broadcast"
 * {"_method_": MsgID name, "msg": {..}} is relayed to everyone in its room as a binary common.StreamMsg on
 * "broadcastingListen"; tests push any message the same way with push(..), or a plain text with pushText(..).
 */
package standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;

import common.Common;
import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import s2c.S2C;

public final class SocketServer {

    private final EngineIoServer engine = new EngineIoServer();
    private final SocketIoNamespace namespace = new SocketIoServer(engine).namespace("/pb");
    private final Server jetty = new Server(new QueuedThreadPool(24, 2));
    private final List<JSONObject> joins = new CopyOnWriteArrayList<>();
    private final List<SocketIoSocket> sockets = new CopyOnWriteArrayList<>();
    private final Map<String, String> rooms = new ConcurrentHashMap<>();

    public static SocketServer start() throws Exception {
        SocketServer server = new SocketServer();
        server.run();
        return server;
    }

    private void run() throws Exception {
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            sockets.add(socket);
            socket.on("disconnect", a -> sockets.remove(socket));
            socket.on("conn", a -> {
                JSONObject join = (JSONObject) a[0];
                joins.add(join);
                rooms.put(socket.getId(), String.valueOf(join.opt("roomnum")));
                socket.leaveAllRooms();
                socket.joinRoom(rooms.get(socket.getId()));
                socket.send("conn", new JSONArray().put("ok"));
            });
            // relayed to the room the sender joined last, the sender included
            socket.on("broadcast", a -> push(rooms.get(socket.getId()), (JSONObject) a[0]));
        });
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        jetty.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        ServletHolder holder = new ServletHolder(new EngineServlet());
        context.addServlet(holder, "/socket.io/*");
        context.addServlet(holder, "/lobby/*");
        jetty.setHandler(context);
        jetty.start();
    }

    /** The live room's socket URL (engine.io path /socket.io). */
    public String url() {
        return "http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/socket.io";
    }

    /** Every "conn" payload received, in order. */
    public List<JSONObject> joins() {
        return joins;
    }

    /** Sockets connected to /pb now. */
    public int connected() {
        return sockets.size();
    }

    /** Drops every client, as a server restart would. */
    public void dropClients() {
        for (SocketIoSocket socket : sockets) {
            socket.disconnect(true);
        }
    }

    /** Sends one message {"_method_": MsgID name, "msg": {..}} to a room as a common.StreamMsg. */
    public void push(String room, JSONObject sent) {
        try {
            String method = sent.getString("_method_");
            Message.Builder builder = null;
            for (Class<?> type : S2C.class.getClasses()) {
                if (type.getSimpleName().equalsIgnoreCase(method) && Message.class.isAssignableFrom(type)) {
                    builder = (Message.Builder) type.getMethod("newBuilder").invoke(null);
                }
            }
            if (builder != null) fill(builder, sent);   // kinds without a payload (StartEndLive) send none
            byte[] bytes = Common.StreamMsg.newBuilder().setMsgID(Common.MsgID.valueOf(method))
                    .setMsgData(builder == null ? ByteString.EMPTY : builder.build().toByteString()).build().toByteArray();
            // one packet per socket: socket.io-server strips the bytes out of a packet when it first sends it
            for (SocketIoSocket socket : sockets) {
                if (room.equals(rooms.get(socket.getId()))) socket.send("broadcastingListen", (Object) bytes);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot push " + sent, e);
        }
    }

    /** Same as {@link #push(String, JSONObject)}, from JSON text. */
    public void push(String room, String method, String msgJson) {
        try {
            push(room, new JSONObject().put("_method_", method).put("msg", new JSONObject(msgJson)));
        } catch (Exception e) {
            throw new IllegalArgumentException(msgJson, e);
        }
    }

    /** Sends a plain text (such as "stopplay") on broadcastingListen to a room. */
    public void pushText(String room, String text) {
        namespace.broadcast(room, "broadcastingListen", text);
    }

    /** Sets each field of the message that the JSON object names, by the schema's field names. */
    private static void fill(Message.Builder builder, JSONObject json) throws Exception {
        for (Descriptors.FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            if (!json.has(field.getName())) continue;
            Object value = json.get(field.getName());
            if (field.isRepeated()) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    builder.addRepeatedField(field, convert(builder, field, array.get(i)));
                }
            } else {
                builder.setField(field, convert(builder, field, value));
            }
        }
    }

    private static Object convert(Message.Builder builder, Descriptors.FieldDescriptor field, Object value) throws Exception {
        String text = String.valueOf(value);
        switch (field.getJavaType()) {
            case MESSAGE:
                Message.Builder child = builder.newBuilderForField(field);
                fill(child, (JSONObject) value);
                return child.build();
            case INT:
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text);
            case LONG:
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text);
            case FLOAT:
                return Float.parseFloat(text);
            case DOUBLE:
                return Double.parseDouble(text);
            case BOOLEAN:
                return Boolean.parseBoolean(text);
            case BYTE_STRING:
                return ByteString.copyFromUtf8(text);
            case ENUM:
                return field.getEnumType().findValueByName(text);
            default:
                return text;
        }
    }

    /** engine.io over HTTP long-polling, and over WebSocket through Jetty's upgrade. */
    private final class EngineServlet extends WebSocketServlet {
        @Override
        public void configure(WebSocketServletFactory factory) {
            factory.setCreator((request, response) -> new JettyWebSocketHandler(engine));
        }

        @Override
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            engine.handleRequest(request, response);
        }

        @Override
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            engine.handleRequest(request, response);
        }

        @Override
        protected void doOptions(HttpServletRequest request, HttpServletResponse response) throws IOException {
            engine.handleRequest(request, response);
        }
    }
}
