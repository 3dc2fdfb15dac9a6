// Schema of the IM wire structs that the hand-kept channel classes (Request, AuthenticationOAuth,
// AuthenticationVisitor) refer to. Field names and shapes follow their callers
// (PacketFactory, ResponseHandlerThread, the listener managers, ChatMessage, IMUser).
// Generated with: thrift 0.17 --gen java:generated_annotations=suppress, then for libthrift 0.9.3:
// @org.apache.thrift.annotation.Nullable removed, TBaseHelper.hashCode(long) -> Long.hashCode,
// iprot.readListBegin(T) -> new TList(T, iprot.readI32()) (as 0.9.3 generates).

namespace java com.dorletix.messaging.protocol

enum Version {
  ONE = 1
}

enum DeviceType {
  ANDROID = 1,
  IOS = 2,
  WEB = 3
}

// The client's last known sync states; the server pushes what changed after them.
struct Sync {
  1: optional i64 chatListState,
  2: optional i64 messageState,
  3: optional i64 unreadState
}
