// IM structs carried by Request and Response (see messaging.thrift).

namespace java com.dorletix.messaging.protocol.im

// The chat list shows 0 as offline, 3 as away and anything else as online.
enum OnlineStatus {
  OFFLINE = 0,
  ONLINE = 1,
  LEAVE = 3
}

enum ChatType {
  PERSONAL = 0,
  GROUP = 1
}

struct Message {
  1: i64 messageId,
  2: i64 senderId,
  3: string content,
  4: i64 utcTimestamp
}

struct MessageState {
  1: i64 maxMessageId,
  2: i64 lastReadId,
  3: optional i64 lastMsgTime
}

struct User {
  1: i64 uid,
  2: optional string name,
  3: optional string avatar,
  4: optional i32 role,
  5: optional OnlineStatus onlineStatus
}

struct Chat {
  1: i64 chatId,
  2: ChatType chatType,
  3: optional string name,
  4: optional list<User> members,
  5: optional MessageState messageState
}

struct SendMessage {
  1: i64 chatId,
  2: Message message
}

struct MarkAsRead {
  1: i64 chatId,
  2: i64 messageId
}

struct ChatHistoryRange {
  1: i64 chatId,
  2: i64 minMessageId,
  3: i64 maxMessageId
}

struct ChatHistory {
  1: i64 chatId,
  2: list<Message> messages
}

struct OnlineStatusQuery {
  1: list<i64> uids
}

struct ChatUnread {
  1: i64 chatId,
  2: MessageState messageState,
  3: optional Message message
}

struct SyncChatList {
  1: i64 state,
  2: list<Chat> chats
}

struct SyncMessageState {
  1: i64 state,
  2: list<Chat> chats
}

struct SyncUnreadCounter {
  1: i64 state,
  2: i32 unreadCounter
}

struct SyncOnlineStatus {
  1: list<User> users
}

struct PushData {
  1: optional SyncChatList syncChatList,
  2: optional SyncMessageState syncMessageState,
  3: optional ChatUnread chatUnread,
  4: optional SyncUnreadCounter syncUnreadCounter,
  5: optional SyncOnlineStatus syncOnlineStatus
}
