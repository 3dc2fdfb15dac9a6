// Channel structs: Request itself is hand-kept (com.dorletix.messaging.protocol.channel.Request); these
// are the ones it and the client's response path refer to.

include "messaging.thrift"
include "im.thrift"

namespace java com.dorletix.messaging.protocol.channel

enum Type {
  LOGIN = 1,
  SYNC = 2,
  IM_SEND_MESSAGE = 3,
  IM_MARK_AS_READ = 4,
  IM_LOAD_CHAT_HISTORY = 5,
  IM_CREATE_CHAT = 6,
  IM_QUERY_ONLINE_STATUS = 7,
  IM_QUERY_PARENT_ACCOUNT = 8,
  PUSH = 9
}

enum ResponseCode {
  OK = 0,
  SENSITIVE_WORD = 1,
  UID_NOT_EXIST = 2,
  RETRY_LATER = 3,
  BAD_REQUEST = 4
}

struct AuthenticationOAuth {
  1: required string openId,
  2: required string accessToken
}

struct AuthenticationVisitor {
  1: required string vtoken
}

struct Authentication {
  1: optional AuthenticationOAuth oauth,
  2: optional AuthenticationVisitor visitor
}

struct Response {
  1: messaging.Version version,
  2: Type type,
  3: ResponseCode responseCode,
  4: optional i64 userId,
  5: optional string vtoken,
  10: optional im.PushData imPushData,
  11: optional im.ChatHistory imChatHistory,
  12: optional im.Chat imChat,
  13: optional i64 parentUid,
  20: optional i64 uniqId
}
