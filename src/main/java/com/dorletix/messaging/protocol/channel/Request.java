/*
 * Holds one request as a Thrift struct with two required enum fields, version and type, and
 * thirteen optional fields: enums, a string, nested structs and four 64-bit values. Callers fill
 * it through chained setters. read and write pass it to one of two codecs, chosen by the
 * protocol's scheme: a tagged field-by-field scheme, or a tuple scheme that writes a 13-bit
 * presence mask and then only the present values. Object fields count as set when they are
 * non-null, while the four long fields record presence in one shared bit byte. The standard read
 * and write both call validate, so version and type must be present.
 */
package com.dorletix.messaging.protocol.channel;

import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.Version;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.MarkAsRead;
import com.dorletix.messaging.protocol.im.OnlineStatus;
import com.dorletix.messaging.protocol.im.OnlineStatusQuery;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * A Thrift struct that supports equality, hashing, ordering, deep copying and Java serialization.
 * Every one of these looks only at fields marked as set, so a stale value left in an unset long
 * field never affects the result.
 */
public class Request implements TBase<Request, Request._Fields>, java.io.Serializable, Cloneable, Comparable<Request> {
  /**
   * The struct name that the standard scheme passes to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("Request");

  /**
   * Each descriptor pairs a field name with its wire type and field id. The standard scheme writes
   * these headers, and its reader matches incoming ids against the same numbers, so changing an id
   * breaks exchange with peers that still use the old one. The ids in use are 1 to 5, 10 to 18 and
   * 20.
   */
  private static final TField VERSION_FIELD_DESC = new TField("version", TType.I32, (short)1);
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)2);
  private static final TField DEVICE_TYPE_FIELD_DESC = new TField("deviceType", TType.I32, (short)3);
  private static final TField MYUID_FIELD_DESC = new TField("myuid", TType.I64, (short)4);
  private static final TField DEVICE_TOKEN_FIELD_DESC = new TField("deviceToken", TType.STRING, (short)5);
  private static final TField AUTHENTICATION_FIELD_DESC = new TField("authentication", TType.STRUCT, (short)10);
  private static final TField SYNC_FIELD_DESC = new TField("sync", TType.STRUCT, (short)11);
  private static final TField IM_SEND_MESSAGE_FIELD_DESC = new TField("imSendMessage", TType.STRUCT, (short)12);
  private static final TField IM_MARK_AS_READ_FIELD_DESC = new TField("imMarkAsRead", TType.STRUCT, (short)13);
  private static final TField IM_CHAT_HISTORY_RANGE_FIELD_DESC = new TField("imChatHistoryRange", TType.STRUCT, (short)14);
  private static final TField ONLINE_STATUS_FIELD_DESC = new TField("onlineStatus", TType.I32, (short)15);
  private static final TField ONLINE_STATUS_QUERY_FIELD_DESC = new TField("onlineStatusQuery", TType.STRUCT, (short)16);
  private static final TField UID_FIELD_DESC = new TField("uid", TType.I64, (short)17);
  private static final TField PARENT_UID_FIELD_DESC = new TField("parentUid", TType.I64, (short)18);
  private static final TField UNIQ_ID_FIELD_DESC = new TField("uniqId", TType.I64, (short)20);

  /**
   * Maps a scheme class to the factory for this struct's codec. read and write look up the entry
   * for the protocol's getScheme() result, and only the standard and tuple classes have entries.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RequestStandardSchemeFactory());
    schemes.put(TupleScheme.class, new RequestTupleSchemeFactory());
  }

  /**
   * validate rejects a null value in either of these two fields, and the tuple writer dereferences
   * both without checking for null.
   */
  public Version version; // required
  public Type type; // required
  /**
   * For every non-primitive optional field, null means unset. There is no separate flag.
   */
  public DeviceType deviceType; // optional
  /**
   * A primitive cannot be null, so the presence of myuid, uid, parentUid and uniqId is held in
   * __isset_bitfield. The field keeps a value even while its flag is clear.
   */
  public long myuid; // optional
  public String deviceToken; // optional
  public Authentication authentication; // optional
  public Sync sync; // optional
  public SendMessage imSendMessage; // optional
  public MarkAsRead imMarkAsRead; // optional
  public ChatHistoryRange imChatHistoryRange; // optional
  public OnlineStatus onlineStatus; // optional
  public OnlineStatusQuery onlineStatusQuery; // optional
  public long uid; // optional
  public long parentUid; // optional
  public long uniqId; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and the field name. findByThriftId and the byName map must
     * both agree with these pairs.
     */
    VERSION((short)1, "version"),
    TYPE((short)2, "type"),
    DEVICE_TYPE((short)3, "deviceType"),
    MYUID((short)4, "myuid"),
    DEVICE_TOKEN((short)5, "deviceToken"),
    AUTHENTICATION((short)10, "authentication"),
    SYNC((short)11, "sync"),
    IM_SEND_MESSAGE((short)12, "imSendMessage"),
    IM_MARK_AS_READ((short)13, "imMarkAsRead"),
    IM_CHAT_HISTORY_RANGE((short)14, "imChatHistoryRange"),
    ONLINE_STATUS((short)15, "onlineStatus"),
    ONLINE_STATUS_QUERY((short)16, "onlineStatusQuery"),
    UID((short)17, "uid"),
    PARENT_UID((short)18, "parentUid"),
    UNIQ_ID((short)20, "uniqId");

    /**
     * Filled once in the static block below from every constant. findByName does an exact,
     * case-sensitive lookup and returns null for any name it does not know.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids 6 to 9 and 19 have no field, so they fall to default and return null. For example,
      // findByThriftId(19) returns null, while findByThriftId(20) returns UNIQ_ID.
      switch(fieldId) {
        case 1: // VERSION
          return VERSION;
        case 2: // TYPE
          return TYPE;
        case 3: // DEVICE_TYPE
          return DEVICE_TYPE;
        case 4: // MYUID
          return MYUID;
        case 5: // DEVICE_TOKEN
          return DEVICE_TOKEN;
        case 10: // AUTHENTICATION
          return AUTHENTICATION;
        case 11: // SYNC
          return SYNC;
        case 12: // IM_SEND_MESSAGE
          return IM_SEND_MESSAGE;
        case 13: // IM_MARK_AS_READ
          return IM_MARK_AS_READ;
        case 14: // IM_CHAT_HISTORY_RANGE
          return IM_CHAT_HISTORY_RANGE;
        case 15: // ONLINE_STATUS
          return ONLINE_STATUS;
        case 16: // ONLINE_STATUS_QUERY
          return ONLINE_STATUS_QUERY;
        case 17: // UID
          return UID;
        case 18: // PARENT_UID
          return PARENT_UID;
        case 20: // UNIQ_ID
          return UNIQ_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null result for an unknown id into an IllegalArgumentException. For example, id
      // 7 throws with the message "Field 7 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    /**
     * The short wire id returned by getThriftFieldId, which matches the id in the matching TField
     * descriptor.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __MYUID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: myuid uses bit 0, uid bit 1, parentUid bit 2 and uniqId
   * bit 3. Setting uid and uniqId alone gives the bit pattern 1010, which is the byte value 10.
   */
  private static final int __UID_ISSET_ID = 1;
  private static final int __PARENTUID_ISSET_ID = 2;
  private static final int __UNIQID_ISSET_ID = 3;
  /**
   * A byte has room for eight flags, and four are used here. It starts at 0, so every long field
   * begins unset.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the 13 optional fields in the same order the tuple scheme gives them bit positions 0 to
   * 12.
   */
  private static final _Fields optionals[] = {_Fields.DEVICE_TYPE,_Fields.MYUID,_Fields.DEVICE_TOKEN,_Fields.AUTHENTICATION,_Fields.SYNC,_Fields.IM_SEND_MESSAGE,_Fields.IM_MARK_AS_READ,_Fields.IM_CHAT_HISTORY_RANGE,_Fields.ONLINE_STATUS,_Fields.ONLINE_STATUS_QUERY,_Fields.UID,_Fields.PARENT_UID,_Fields.UNIQ_ID};
  /**
   * Describes each field's requirement level and value type for code that inspects structs at run
   * time.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap iterates in the order the _Fields constants are declared, so the metadata follows
    // field order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.VERSION, new FieldMetaData("version", TFieldRequirementType.REQUIRED, 
        new EnumMetaData(TType.ENUM, Version.class)));
    tmpMap.put(_Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.REQUIRED, 
        new EnumMetaData(TType.ENUM, Type.class)));
    tmpMap.put(_Fields.DEVICE_TYPE, new FieldMetaData("deviceType", TFieldRequirementType.OPTIONAL, 
        new EnumMetaData(TType.ENUM, DeviceType.class)));
    tmpMap.put(_Fields.MYUID, new FieldMetaData("myuid", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.DEVICE_TOKEN, new FieldMetaData("deviceToken", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.AUTHENTICATION, new FieldMetaData("authentication", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, Authentication.class)));
    tmpMap.put(_Fields.SYNC, new FieldMetaData("sync", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, Sync.class)));
    tmpMap.put(_Fields.IM_SEND_MESSAGE, new FieldMetaData("imSendMessage", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, SendMessage.class)));
    tmpMap.put(_Fields.IM_MARK_AS_READ, new FieldMetaData("imMarkAsRead", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, MarkAsRead.class)));
    tmpMap.put(_Fields.IM_CHAT_HISTORY_RANGE, new FieldMetaData("imChatHistoryRange", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, ChatHistoryRange.class)));
    tmpMap.put(_Fields.ONLINE_STATUS, new FieldMetaData("onlineStatus", TFieldRequirementType.OPTIONAL, 
        new EnumMetaData(TType.ENUM, OnlineStatus.class)));
    tmpMap.put(_Fields.ONLINE_STATUS_QUERY, new FieldMetaData("onlineStatusQuery", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, OnlineStatusQuery.class)));
    tmpMap.put(_Fields.UID, new FieldMetaData("uid", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.PARENT_UID, new FieldMetaData("parentUid", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.UNIQ_ID, new FieldMetaData("uniqId", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    // Published read-only, then registered against Request.class so that FieldMetaData can return
    // it by struct class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Request.class, metaDataMap);
  }

  /**
   * Leaves every object field null and the bitfield at 0, so validate fails until version and type
   * are assigned.
   */
  public Request() {
  }

  /**
   * Sets only the two required fields. Every optional field stays unset.
   */
  public Request(
    Version version,
    Type type)
  {
    this();
    this.version = version;
    this.type = type;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Request(Request other) {
    // Copying the whole bitfield first carries over the presence of all four long fields at once.
    // The raw long values are then copied without checking their flags.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetVersion()) {
      // Enum constants and Strings are immutable, so sharing the reference is enough for these
      // fields.
      this.version = other.version;
    }
    if (other.isSetType()) {
      this.type = other.type;
    }
    if (other.isSetDeviceType()) {
      this.deviceType = other.deviceType;
    }
    this.myuid = other.myuid;
    if (other.isSetDeviceToken()) {
      this.deviceToken = other.deviceToken;
    }
    if (other.isSetAuthentication()) {
      // Each nested struct is copied through its own copy constructor, so changing the copy's
      // nested struct leaves the original unchanged.
      this.authentication = new Authentication(other.authentication);
    }
    if (other.isSetSync()) {
      this.sync = new Sync(other.sync);
    }
    if (other.isSetImSendMessage()) {
      this.imSendMessage = new SendMessage(other.imSendMessage);
    }
    if (other.isSetImMarkAsRead()) {
      this.imMarkAsRead = new MarkAsRead(other.imMarkAsRead);
    }
    if (other.isSetImChatHistoryRange()) {
      this.imChatHistoryRange = new ChatHistoryRange(other.imChatHistoryRange);
    }
    if (other.isSetOnlineStatus()) {
      this.onlineStatus = other.onlineStatus;
    }
    if (other.isSetOnlineStatusQuery()) {
      this.onlineStatusQuery = new OnlineStatusQuery(other.onlineStatusQuery);
    }
    this.uid = other.uid;
    this.parentUid = other.parentUid;
    this.uniqId = other.uniqId;
  }

  /**
   * Returns a new instance built by the copy constructor above, with nested structs copied and
   * enums and strings shared.
   */
  public Request deepCopy() {
    return new Request(this);
  }

  /**
   * Nulls every object field, clears each long field's flag and zeroes its value. Afterwards the
   * instance equals a new Request() and fails validate.
   */
  @Override
  public void clear() {
    this.version = null;
    this.type = null;
    this.deviceType = null;
    setMyuidIsSet(false);
    this.myuid = 0;
    this.deviceToken = null;
    this.authentication = null;
    this.sync = null;
    this.imSendMessage = null;
    this.imMarkAsRead = null;
    this.imChatHistoryRange = null;
    this.onlineStatus = null;
    this.onlineStatusQuery = null;
    setUidIsSet(false);
    this.uid = 0;
    setParentUidIsSet(false);
    this.parentUid = 0;
    setUniqIdIsSet(false);
    this.uniqId = 0;
  }

  public Version getVersion() {
    return this.version;
  }

  /**
   * Passing null here has the same effect as unsetVersion, because presence is defined as
   * non-null.
   */
  public Request setVersion(Version version) {
    this.version = version;
    return this;
  }

  public void unsetVersion() {
    this.version = null;
  }

  /** Returns true if field version is set (has been assigned a value) and false otherwise */
  public boolean isSetVersion() {
    return this.version != null;
  }

  /**
   * Passing true does nothing, because an enum field counts as set only when it holds a value.
   * Only false has an effect, and it clears the field.
   */
  public void setVersionIsSet(boolean value) {
    if (!value) {
      this.version = null;
    }
  }

  public Type getType() {
    return this.type;
  }

  public Request setType(Type type) {
    this.type = type;
    return this;
  }

  public void unsetType() {
    this.type = null;
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return this.type != null;
  }

  public void setTypeIsSet(boolean value) {
    if (!value) {
      this.type = null;
    }
  }

  public DeviceType getDeviceType() {
    return this.deviceType;
  }

  public Request setDeviceType(DeviceType deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  public void unsetDeviceType() {
    this.deviceType = null;
  }

  /** Returns true if field deviceType is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceType() {
    return this.deviceType != null;
  }

  public void setDeviceTypeIsSet(boolean value) {
    if (!value) {
      this.deviceType = null;
    }
  }

  public long getMyuid() {
    return this.myuid;
  }

  /**
   * Stores the value and then raises bit 0. setMyuid(0) therefore marks the field set, and 0 is
   * written to the wire.
   */
  public Request setMyuid(long myuid) {
    this.myuid = myuid;
    setMyuidIsSet(true);
    return this;
  }

  /**
   * Clears only the flag. The stored number remains and getMyuid still returns it, but equals,
   * hashCode, toString and both writers skip the field.
   */
  public void unsetMyuid() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MYUID_ISSET_ID);
  }

  /** Returns true if field myuid is set (has been assigned a value) and false otherwise */
  public boolean isSetMyuid() {
    // Presence of myuid depends only on bit 0, never on the stored number.
    return EncodingUtils.testBit(__isset_bitfield, __MYUID_ISSET_ID);
  }

  public void setMyuidIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MYUID_ISSET_ID, value);
  }

  public String getDeviceToken() {
    return this.deviceToken;
  }

  public Request setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
    return this;
  }

  public void unsetDeviceToken() {
    this.deviceToken = null;
  }

  /** Returns true if field deviceToken is set (has been assigned a value) and false otherwise */
  public boolean isSetDeviceToken() {
    return this.deviceToken != null;
  }

  public void setDeviceTokenIsSet(boolean value) {
    if (!value) {
      this.deviceToken = null;
    }
  }

  public Authentication getAuthentication() {
    return this.authentication;
  }

  public Request setAuthentication(Authentication authentication) {
    this.authentication = authentication;
    return this;
  }

  public void unsetAuthentication() {
    this.authentication = null;
  }

  /** Returns true if field authentication is set (has been assigned a value) and false otherwise */
  public boolean isSetAuthentication() {
    return this.authentication != null;
  }

  public void setAuthenticationIsSet(boolean value) {
    if (!value) {
      this.authentication = null;
    }
  }

  public Sync getSync() {
    return this.sync;
  }

  public Request setSync(Sync sync) {
    this.sync = sync;
    return this;
  }

  public void unsetSync() {
    this.sync = null;
  }

  /** Returns true if field sync is set (has been assigned a value) and false otherwise */
  public boolean isSetSync() {
    return this.sync != null;
  }

  public void setSyncIsSet(boolean value) {
    if (!value) {
      this.sync = null;
    }
  }

  public SendMessage getImSendMessage() {
    return this.imSendMessage;
  }

  public Request setImSendMessage(SendMessage imSendMessage) {
    this.imSendMessage = imSendMessage;
    return this;
  }

  public void unsetImSendMessage() {
    this.imSendMessage = null;
  }

  /** Returns true if field imSendMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetImSendMessage() {
    return this.imSendMessage != null;
  }

  public void setImSendMessageIsSet(boolean value) {
    if (!value) {
      this.imSendMessage = null;
    }
  }

  public MarkAsRead getImMarkAsRead() {
    return this.imMarkAsRead;
  }

  public Request setImMarkAsRead(MarkAsRead imMarkAsRead) {
    this.imMarkAsRead = imMarkAsRead;
    return this;
  }

  public void unsetImMarkAsRead() {
    this.imMarkAsRead = null;
  }

  /** Returns true if field imMarkAsRead is set (has been assigned a value) and false otherwise */
  public boolean isSetImMarkAsRead() {
    return this.imMarkAsRead != null;
  }

  public void setImMarkAsReadIsSet(boolean value) {
    if (!value) {
      this.imMarkAsRead = null;
    }
  }

  public ChatHistoryRange getImChatHistoryRange() {
    return this.imChatHistoryRange;
  }

  public Request setImChatHistoryRange(ChatHistoryRange imChatHistoryRange) {
    this.imChatHistoryRange = imChatHistoryRange;
    return this;
  }

  public void unsetImChatHistoryRange() {
    this.imChatHistoryRange = null;
  }

  /** Returns true if field imChatHistoryRange is set (has been assigned a value) and false otherwise */
  public boolean isSetImChatHistoryRange() {
    return this.imChatHistoryRange != null;
  }

  public void setImChatHistoryRangeIsSet(boolean value) {
    if (!value) {
      this.imChatHistoryRange = null;
    }
  }

  public OnlineStatus getOnlineStatus() {
    return this.onlineStatus;
  }

  public Request setOnlineStatus(OnlineStatus onlineStatus) {
    this.onlineStatus = onlineStatus;
    return this;
  }

  public void unsetOnlineStatus() {
    this.onlineStatus = null;
  }

  /** Returns true if field onlineStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetOnlineStatus() {
    return this.onlineStatus != null;
  }

  public void setOnlineStatusIsSet(boolean value) {
    if (!value) {
      this.onlineStatus = null;
    }
  }

  public OnlineStatusQuery getOnlineStatusQuery() {
    return this.onlineStatusQuery;
  }

  public Request setOnlineStatusQuery(OnlineStatusQuery onlineStatusQuery) {
    this.onlineStatusQuery = onlineStatusQuery;
    return this;
  }

  public void unsetOnlineStatusQuery() {
    this.onlineStatusQuery = null;
  }

  /** Returns true if field onlineStatusQuery is set (has been assigned a value) and false otherwise */
  public boolean isSetOnlineStatusQuery() {
    return this.onlineStatusQuery != null;
  }

  public void setOnlineStatusQueryIsSet(boolean value) {
    if (!value) {
      this.onlineStatusQuery = null;
    }
  }

  public long getUid() {
    return this.uid;
  }

  /**
   * Stores the value and raises bit 1. On a fresh instance, calling setUid(7) leaves the bitfield
   * at 2.
   */
  public Request setUid(long uid) {
    this.uid = uid;
    setUidIsSet(true);
    return this;
  }

  public void unsetUid() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UID_ISSET_ID);
  }

  /** Returns true if field uid is set (has been assigned a value) and false otherwise */
  public boolean isSetUid() {
    return EncodingUtils.testBit(__isset_bitfield, __UID_ISSET_ID);
  }

  public void setUidIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UID_ISSET_ID, value);
  }

  public long getParentUid() {
    return this.parentUid;
  }

  /**
   * Stores the value and raises bit 2. After setMyuid and setParentUid on a fresh instance, the
   * bitfield is 5.
   */
  public Request setParentUid(long parentUid) {
    this.parentUid = parentUid;
    setParentUidIsSet(true);
    return this;
  }

  public void unsetParentUid() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PARENTUID_ISSET_ID);
  }

  /** Returns true if field parentUid is set (has been assigned a value) and false otherwise */
  public boolean isSetParentUid() {
    return EncodingUtils.testBit(__isset_bitfield, __PARENTUID_ISSET_ID);
  }

  public void setParentUidIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PARENTUID_ISSET_ID, value);
  }

  public long getUniqId() {
    return this.uniqId;
  }

  /**
   * Stores the value and raises bit 3, the highest flag in use.
   */
  public Request setUniqId(long uniqId) {
    this.uniqId = uniqId;
    setUniqIdIsSet(true);
    return this;
  }

  public void unsetUniqId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNIQID_ISSET_ID);
  }

  /** Returns true if field uniqId is set (has been assigned a value) and false otherwise */
  public boolean isSetUniqId() {
    return EncodingUtils.testBit(__isset_bitfield, __UNIQID_ISSET_ID);
  }

  public void setUniqIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNIQID_ISSET_ID, value);
  }

  /**
   * A generic setter keyed by _Fields. A null value unsets the field, and any other value is cast
   * to the field's declared type, so a value of the wrong class throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case VERSION:
      if (value == null) {
        unsetVersion();
      } else {
        setVersion((Version)value);
      }
      break;

    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Type)value);
      }
      break;

    case DEVICE_TYPE:
      if (value == null) {
        unsetDeviceType();
      } else {
        setDeviceType((DeviceType)value);
      }
      break;

    case MYUID:
      if (value == null) {
        unsetMyuid();
      } else {
        // The cast is to Long and then unboxed, so an Integer argument fails even though it would
        // fit in a long.
        setMyuid((Long)value);
      }
      break;

    case DEVICE_TOKEN:
      if (value == null) {
        unsetDeviceToken();
      } else {
        setDeviceToken((String)value);
      }
      break;

    case AUTHENTICATION:
      if (value == null) {
        unsetAuthentication();
      } else {
        setAuthentication((Authentication)value);
      }
      break;

    case SYNC:
      if (value == null) {
        unsetSync();
      } else {
        setSync((Sync)value);
      }
      break;

    case IM_SEND_MESSAGE:
      if (value == null) {
        unsetImSendMessage();
      } else {
        setImSendMessage((SendMessage)value);
      }
      break;

    case IM_MARK_AS_READ:
      if (value == null) {
        unsetImMarkAsRead();
      } else {
        setImMarkAsRead((MarkAsRead)value);
      }
      break;

    case IM_CHAT_HISTORY_RANGE:
      if (value == null) {
        unsetImChatHistoryRange();
      } else {
        setImChatHistoryRange((ChatHistoryRange)value);
      }
      break;

    case ONLINE_STATUS:
      if (value == null) {
        unsetOnlineStatus();
      } else {
        setOnlineStatus((OnlineStatus)value);
      }
      break;

    case ONLINE_STATUS_QUERY:
      if (value == null) {
        unsetOnlineStatusQuery();
      } else {
        setOnlineStatusQuery((OnlineStatusQuery)value);
      }
      break;

    case UID:
      if (value == null) {
        unsetUid();
      } else {
        setUid((Long)value);
      }
      break;

    case PARENT_UID:
      if (value == null) {
        unsetParentUid();
      } else {
        setParentUid((Long)value);
      }
      break;

    case UNIQ_ID:
      if (value == null) {
        unsetUniqId();
      } else {
        setUniqId((Long)value);
      }
      break;

    }
  }

  /**
   * A generic getter. The long fields come back boxed even when unset, so a 0 or a stale number
   * cannot be told apart from a real value without isSet.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case VERSION:
      return getVersion();

    case TYPE:
      return getType();

    case DEVICE_TYPE:
      return getDeviceType();

    case MYUID:
      return getMyuid();

    case DEVICE_TOKEN:
      return getDeviceToken();

    case AUTHENTICATION:
      return getAuthentication();

    case SYNC:
      return getSync();

    case IM_SEND_MESSAGE:
      return getImSendMessage();

    case IM_MARK_AS_READ:
      return getImMarkAsRead();

    case IM_CHAT_HISTORY_RANGE:
      return getImChatHistoryRange();

    case ONLINE_STATUS:
      return getOnlineStatus();

    case ONLINE_STATUS_QUERY:
      return getOnlineStatusQuery();

    case UID:
      return getUid();

    case PARENT_UID:
      return getParentUid();

    case UNIQ_ID:
      return getUniqId();

    }
    // Each of the 15 constants returns above, so this line runs only if a new constant is added
    // without a matching case. A null field throws a NullPointerException at the switch first.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null explicitly with IllegalArgumentException, before the switch can throw its own
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case VERSION:
      return isSetVersion();
    case TYPE:
      return isSetType();
    case DEVICE_TYPE:
      return isSetDeviceType();
    case MYUID:
      return isSetMyuid();
    case DEVICE_TOKEN:
      return isSetDeviceToken();
    case AUTHENTICATION:
      return isSetAuthentication();
    case SYNC:
      return isSetSync();
    case IM_SEND_MESSAGE:
      return isSetImSendMessage();
    case IM_MARK_AS_READ:
      return isSetImMarkAsRead();
    case IM_CHAT_HISTORY_RANGE:
      return isSetImChatHistoryRange();
    case ONLINE_STATUS:
      return isSetOnlineStatus();
    case ONLINE_STATUS_QUERY:
      return isSetOnlineStatusQuery();
    case UID:
      return isSetUid();
    case PARENT_UID:
      return isSetParentUid();
    case UNIQ_ID:
      return isSetUniqId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any object that is not a Request is unequal. Requests go on to the field-by-field
    // comparison.
    if (that == null)
      return false;
    if (that instanceof Request)
      return this.equals((Request)that);
    return false;
  }

  /**
   * For each field in id order: if neither side has it, the field is skipped; if only one side has
   * it, the result is false; if both have it, their values are compared. For example, two requests
   * whose myuid is unset but holds 5 and 9 are still equal.
   */
  public boolean equals(Request that) {
    if (that == null)
      return false;

    // The leading "true &&" does not change the result; the flag is simply isSetVersion().
    boolean this_present_version = true && this.isSetVersion();
    boolean that_present_version = true && that.isSetVersion();
    if (this_present_version || that_present_version) {
      if (!(this_present_version && that_present_version))
        return false;
      if (!this.version.equals(that.version))
        return false;
    }

    boolean this_present_type = true && this.isSetType();
    boolean that_present_type = true && that.isSetType();
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (!this.type.equals(that.type))
        return false;
    }

    boolean this_present_deviceType = true && this.isSetDeviceType();
    boolean that_present_deviceType = true && that.isSetDeviceType();
    if (this_present_deviceType || that_present_deviceType) {
      if (!(this_present_deviceType && that_present_deviceType))
        return false;
      if (!this.deviceType.equals(that.deviceType))
        return false;
    }

    // Longs are compared with != only when both flags are set, so a value left behind by
    // unsetMyuid is ignored.
    boolean this_present_myuid = true && this.isSetMyuid();
    boolean that_present_myuid = true && that.isSetMyuid();
    if (this_present_myuid || that_present_myuid) {
      if (!(this_present_myuid && that_present_myuid))
        return false;
      if (this.myuid != that.myuid)
        return false;
    }

    boolean this_present_deviceToken = true && this.isSetDeviceToken();
    boolean that_present_deviceToken = true && that.isSetDeviceToken();
    if (this_present_deviceToken || that_present_deviceToken) {
      if (!(this_present_deviceToken && that_present_deviceToken))
        return false;
      if (!this.deviceToken.equals(that.deviceToken))
        return false;
    }

    boolean this_present_authentication = true && this.isSetAuthentication();
    boolean that_present_authentication = true && that.isSetAuthentication();
    if (this_present_authentication || that_present_authentication) {
      if (!(this_present_authentication && that_present_authentication))
        return false;
      // Nested structs are compared by their own equals, so they must be equal in value, not the
      // same object.
      if (!this.authentication.equals(that.authentication))
        return false;
    }

    boolean this_present_sync = true && this.isSetSync();
    boolean that_present_sync = true && that.isSetSync();
    if (this_present_sync || that_present_sync) {
      if (!(this_present_sync && that_present_sync))
        return false;
      if (!this.sync.equals(that.sync))
        return false;
    }

    boolean this_present_imSendMessage = true && this.isSetImSendMessage();
    boolean that_present_imSendMessage = true && that.isSetImSendMessage();
    if (this_present_imSendMessage || that_present_imSendMessage) {
      if (!(this_present_imSendMessage && that_present_imSendMessage))
        return false;
      if (!this.imSendMessage.equals(that.imSendMessage))
        return false;
    }

    boolean this_present_imMarkAsRead = true && this.isSetImMarkAsRead();
    boolean that_present_imMarkAsRead = true && that.isSetImMarkAsRead();
    if (this_present_imMarkAsRead || that_present_imMarkAsRead) {
      if (!(this_present_imMarkAsRead && that_present_imMarkAsRead))
        return false;
      if (!this.imMarkAsRead.equals(that.imMarkAsRead))
        return false;
    }

    boolean this_present_imChatHistoryRange = true && this.isSetImChatHistoryRange();
    boolean that_present_imChatHistoryRange = true && that.isSetImChatHistoryRange();
    if (this_present_imChatHistoryRange || that_present_imChatHistoryRange) {
      if (!(this_present_imChatHistoryRange && that_present_imChatHistoryRange))
        return false;
      if (!this.imChatHistoryRange.equals(that.imChatHistoryRange))
        return false;
    }

    boolean this_present_onlineStatus = true && this.isSetOnlineStatus();
    boolean that_present_onlineStatus = true && that.isSetOnlineStatus();
    if (this_present_onlineStatus || that_present_onlineStatus) {
      if (!(this_present_onlineStatus && that_present_onlineStatus))
        return false;
      if (!this.onlineStatus.equals(that.onlineStatus))
        return false;
    }

    boolean this_present_onlineStatusQuery = true && this.isSetOnlineStatusQuery();
    boolean that_present_onlineStatusQuery = true && that.isSetOnlineStatusQuery();
    if (this_present_onlineStatusQuery || that_present_onlineStatusQuery) {
      if (!(this_present_onlineStatusQuery && that_present_onlineStatusQuery))
        return false;
      if (!this.onlineStatusQuery.equals(that.onlineStatusQuery))
        return false;
    }

    boolean this_present_uid = true && this.isSetUid();
    boolean that_present_uid = true && that.isSetUid();
    if (this_present_uid || that_present_uid) {
      if (!(this_present_uid && that_present_uid))
        return false;
      if (this.uid != that.uid)
        return false;
    }

    boolean this_present_parentUid = true && this.isSetParentUid();
    boolean that_present_parentUid = true && that.isSetParentUid();
    if (this_present_parentUid || that_present_parentUid) {
      if (!(this_present_parentUid && that_present_parentUid))
        return false;
      if (this.parentUid != that.parentUid)
        return false;
    }

    boolean this_present_uniqId = true && this.isSetUniqId();
    boolean that_present_uniqId = true && that.isSetUniqId();
    if (this_present_uniqId || that_present_uniqId) {
      if (!(this_present_uniqId && that_present_uniqId))
        return false;
      if (this.uniqId != that.uniqId)
        return false;
    }

    return true;
  }

  /**
   * Builds a list of each field's presence flag, followed by its value when present, and returns
   * the list's hash. It skips exactly the fields that equals skips, so requests that are equal
   * always have the same hash.
   */
  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    boolean present_version = true && (isSetVersion());
    list.add(present_version);
    // Enums add their numeric wire value instead of the constant, so the hash depends on the wire
    // number and not on object identity.
    if (present_version)
      list.add(version.getValue());

    boolean present_type = true && (isSetType());
    list.add(present_type);
    if (present_type)
      list.add(type.getValue());

    boolean present_deviceType = true && (isSetDeviceType());
    list.add(present_deviceType);
    if (present_deviceType)
      list.add(deviceType.getValue());

    boolean present_myuid = true && (isSetMyuid());
    list.add(present_myuid);
    // The long is autoboxed. An unset myuid adds only false, so the stale value left after
    // unsetMyuid does not change the hash.
    if (present_myuid)
      list.add(myuid);

    boolean present_deviceToken = true && (isSetDeviceToken());
    list.add(present_deviceToken);
    if (present_deviceToken)
      list.add(deviceToken);

    boolean present_authentication = true && (isSetAuthentication());
    list.add(present_authentication);
    // Nested structs add themselves, so their own hashCode is used.
    if (present_authentication)
      list.add(authentication);

    boolean present_sync = true && (isSetSync());
    list.add(present_sync);
    if (present_sync)
      list.add(sync);

    boolean present_imSendMessage = true && (isSetImSendMessage());
    list.add(present_imSendMessage);
    if (present_imSendMessage)
      list.add(imSendMessage);

    boolean present_imMarkAsRead = true && (isSetImMarkAsRead());
    list.add(present_imMarkAsRead);
    if (present_imMarkAsRead)
      list.add(imMarkAsRead);

    boolean present_imChatHistoryRange = true && (isSetImChatHistoryRange());
    list.add(present_imChatHistoryRange);
    if (present_imChatHistoryRange)
      list.add(imChatHistoryRange);

    boolean present_onlineStatus = true && (isSetOnlineStatus());
    list.add(present_onlineStatus);
    if (present_onlineStatus)
      list.add(onlineStatus.getValue());

    boolean present_onlineStatusQuery = true && (isSetOnlineStatusQuery());
    list.add(present_onlineStatusQuery);
    if (present_onlineStatusQuery)
      list.add(onlineStatusQuery);

    boolean present_uid = true && (isSetUid());
    list.add(present_uid);
    if (present_uid)
      list.add(uid);

    boolean present_parentUid = true && (isSetParentUid());
    list.add(present_parentUid);
    if (present_parentUid)
      list.add(parentUid);

    boolean present_uniqId = true && (isSetUniqId());
    list.add(present_uniqId);
    if (present_uniqId)
      list.add(uniqId);

    // For a request with only version and type set, the list holds true, the version value, true,
    // the type value, and thirteen false entries.
    return list.hashCode();
  }

  @Override
  public int compareTo(Request other) {
    // Objects of different runtime classes are ordered by class name. A null argument throws a
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared first. Boolean false sorts before true, so a request without version
    // comes before one that has it, whatever the values.
    lastComparison = Boolean.valueOf(isSetVersion()).compareTo(other.isSetVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersion()) {
      // Values are compared only when both sides have the field, because the presence check above
      // has already returned if they differ.
      lastComparison = TBaseHelper.compareTo(this.version, other.version);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, other.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceType()).compareTo(other.isSetDeviceType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceType()) {
      lastComparison = TBaseHelper.compareTo(this.deviceType, other.deviceType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMyuid()).compareTo(other.isSetMyuid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMyuid()) {
      // Long fields compare in numeric order. For example, myuid 3 sorts before myuid 10 when
      // every earlier field ties.
      lastComparison = TBaseHelper.compareTo(this.myuid, other.myuid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDeviceToken()).compareTo(other.isSetDeviceToken());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceToken()) {
      lastComparison = TBaseHelper.compareTo(this.deviceToken, other.deviceToken);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuthentication()).compareTo(other.isSetAuthentication());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuthentication()) {
      lastComparison = TBaseHelper.compareTo(this.authentication, other.authentication);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSync()).compareTo(other.isSetSync());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSync()) {
      lastComparison = TBaseHelper.compareTo(this.sync, other.sync);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImSendMessage()).compareTo(other.isSetImSendMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImSendMessage()) {
      lastComparison = TBaseHelper.compareTo(this.imSendMessage, other.imSendMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImMarkAsRead()).compareTo(other.isSetImMarkAsRead());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImMarkAsRead()) {
      lastComparison = TBaseHelper.compareTo(this.imMarkAsRead, other.imMarkAsRead);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImChatHistoryRange()).compareTo(other.isSetImChatHistoryRange());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImChatHistoryRange()) {
      lastComparison = TBaseHelper.compareTo(this.imChatHistoryRange, other.imChatHistoryRange);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOnlineStatus()).compareTo(other.isSetOnlineStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOnlineStatus()) {
      lastComparison = TBaseHelper.compareTo(this.onlineStatus, other.onlineStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOnlineStatusQuery()).compareTo(other.isSetOnlineStatusQuery());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOnlineStatusQuery()) {
      lastComparison = TBaseHelper.compareTo(this.onlineStatusQuery, other.onlineStatusQuery);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUid()).compareTo(other.isSetUid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUid()) {
      lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetParentUid()).compareTo(other.isSetParentUid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetParentUid()) {
      lastComparison = TBaseHelper.compareTo(this.parentUid, other.parentUid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUniqId()).compareTo(other.isSetUniqId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUniqId()) {
      lastComparison = TBaseHelper.compareTo(this.uniqId, other.uniqId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Reached only when all fifteen fields match in presence and, where present, in value. This is
    // consistent with equals.
    return 0;
  }

  /**
   * Uses the same id lookup as _Fields, so unused ids such as 19 return null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Picks the codec from the protocol's scheme class. A protocol whose scheme is neither
    // standard nor tuple finds no factory here.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Uses the same dispatch as read, so the writer and reader on each side must use protocols of
    // the same scheme.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * version and type are always printed, even when null. Each optional field appears only when
   * set, so an unset long never shows its stale value.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Request(");
    boolean first = true;

    sb.append("version:");
    if (this.version == null) {
      sb.append("null");
    } else {
      sb.append(this.version);
    }
    // After version has been printed the flag is false, so type always gets a ", " separator
    // before it.
    first = false;
    if (!first) sb.append(", ");
    sb.append("type:");
    if (this.type == null) {
      sb.append("null");
    } else {
      sb.append(this.type);
    }
    first = false;
    // For object fields, isSet already means non-null, so the null branch inside does not run
    // while the field is set.
    if (isSetDeviceType()) {
      if (!first) sb.append(", ");
      sb.append("deviceType:");
      if (this.deviceType == null) {
        sb.append("null");
      } else {
        sb.append(this.deviceType);
      }
      first = false;
    }
    if (isSetMyuid()) {
      if (!first) sb.append(", ");
      sb.append("myuid:");
      sb.append(this.myuid);
      first = false;
    }
    if (isSetDeviceToken()) {
      if (!first) sb.append(", ");
      sb.append("deviceToken:");
      if (this.deviceToken == null) {
        sb.append("null");
      } else {
        sb.append(this.deviceToken);
      }
      first = false;
    }
    if (isSetAuthentication()) {
      if (!first) sb.append(", ");
      sb.append("authentication:");
      if (this.authentication == null) {
        sb.append("null");
      } else {
        sb.append(this.authentication);
      }
      first = false;
    }
    if (isSetSync()) {
      if (!first) sb.append(", ");
      sb.append("sync:");
      if (this.sync == null) {
        sb.append("null");
      } else {
        sb.append(this.sync);
      }
      first = false;
    }
    if (isSetImSendMessage()) {
      if (!first) sb.append(", ");
      sb.append("imSendMessage:");
      if (this.imSendMessage == null) {
        sb.append("null");
      } else {
        sb.append(this.imSendMessage);
      }
      first = false;
    }
    if (isSetImMarkAsRead()) {
      if (!first) sb.append(", ");
      sb.append("imMarkAsRead:");
      if (this.imMarkAsRead == null) {
        sb.append("null");
      } else {
        sb.append(this.imMarkAsRead);
      }
      first = false;
    }
    if (isSetImChatHistoryRange()) {
      if (!first) sb.append(", ");
      sb.append("imChatHistoryRange:");
      if (this.imChatHistoryRange == null) {
        sb.append("null");
      } else {
        sb.append(this.imChatHistoryRange);
      }
      first = false;
    }
    if (isSetOnlineStatus()) {
      if (!first) sb.append(", ");
      sb.append("onlineStatus:");
      if (this.onlineStatus == null) {
        sb.append("null");
      } else {
        sb.append(this.onlineStatus);
      }
      first = false;
    }
    if (isSetOnlineStatusQuery()) {
      if (!first) sb.append(", ");
      sb.append("onlineStatusQuery:");
      if (this.onlineStatusQuery == null) {
        sb.append("null");
      } else {
        sb.append(this.onlineStatusQuery);
      }
      first = false;
    }
    if (isSetUid()) {
      if (!first) sb.append(", ");
      sb.append("uid:");
      sb.append(this.uid);
      first = false;
    }
    if (isSetParentUid()) {
      if (!first) sb.append(", ");
      sb.append("parentUid:");
      sb.append(this.parentUid);
      first = false;
    }
    if (isSetUniqId()) {
      if (!first) sb.append(", ");
      sb.append("uniqId:");
      sb.append(this.uniqId);
      first = false;
    }
    // A typical result reads as "Request(version:…, type:…, uid:7)", with only the set optional
    // fields in between.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks that version and type are non-null, then runs validate on each nested struct that is
   * present. A failure from a nested struct passes straight up to the caller.
   */
  public void validate() throws TException {
    // check for required fields
    if (version == null) {
      // The message includes toString() output, so the whole request, including any device token,
      // appears in the exception text.
      throw new TProtocolException("Required field 'version' was not present! Struct: " + toString());
    }
    if (type == null) {
      throw new TProtocolException("Required field 'type' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (authentication != null) {
      // Only the nested struct fields are checked here. The enum and long optionals have nothing
      // to validate.
      authentication.validate();
    }
    if (sync != null) {
      sync.validate();
    }
    if (imSendMessage != null) {
      imSendMessage.validate();
    }
    if (imMarkAsRead != null) {
      imMarkAsRead.validate();
    }
    if (imChatHistoryRange != null) {
      imChatHistoryRange.validate();
    }
    if (onlineStatusQuery != null) {
      onlineStatusQuery.validate();
    }
  }

  /**
   * Java serialization writes the struct with the Thrift compact protocol over the object stream.
   * Any TException becomes an IOException, so serializing a request without version or type fails.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads with the same compact protocol that writeObject uses, so bytes written by writeObject
   * are read back field by field.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // deserialization skips field initializers, so the isset flags are reset here
      __isset_bitfield = 0;
      // The compact protocol uses the standard scheme, so this read ends with validate. A stream
      // that lacks version or type fails here, wrapped in IOException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new scheme on each call. The scheme keeps no fields of its own, so instances are
   * interchangeable.
   */
  private static class RequestStandardSchemeFactory implements SchemeFactory {
    public RequestStandardScheme getScheme() {
      return new RequestStandardScheme();
    }
  }

  /**
   * The tagged codec: every field goes out with a header carrying its id and type, so readers can
   * skip fields they do not know and fields may arrive in any order.
   */
  private static class RequestStandardScheme extends StandardScheme<Request> {

    /**
     * Reads field headers until STOP. Each known id whose wire type matches is decoded into
     * struct, and everything else is skipped. Fields read earlier are not reset, so a reused
     * struct keeps any value the stream does not overwrite.
     */
    public void read(TProtocol iprot, Request struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // A STOP header ends the struct. The loop has no other exit except an exception from the
        // protocol.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // VERSION
            // A known id with an unexpected wire type is skipped rather than rejected. An i64 sent
            // as id 1, for example, leaves version as it was.
            if (schemeField.type == TType.I32) {
              // The enum is whatever findByValue returns for the number read.
              // setVersionIsSet(true) does nothing, so version counts as present only if that
              // lookup returns a constant.
              struct.version = Version.findByValue(iprot.readI32());
              struct.setVersionIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // TYPE
            if (schemeField.type == TType.I32) {
              struct.type = Type.findByValue(iprot.readI32());
              struct.setTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // DEVICE_TYPE
            if (schemeField.type == TType.I32) {
              struct.deviceType = DeviceType.findByValue(iprot.readI32());
              struct.setDeviceTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // MYUID
            // Assigns the value first and then raises bit 0, the same two steps setMyuid takes.
            if (schemeField.type == TType.I64) {
              struct.myuid = iprot.readI64();
              struct.setMyuidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // DEVICE_TOKEN
            if (schemeField.type == TType.STRING) {
              struct.deviceToken = iprot.readString();
              struct.setDeviceTokenIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // AUTHENTICATION
            if (schemeField.type == TType.STRUCT) {
              // A fresh nested struct is created and then reads its own fields from the same
              // protocol, consuming bytes up to its own STOP before this loop continues.
              struct.authentication = new Authentication();
              struct.authentication.read(iprot);
              struct.setAuthenticationIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // SYNC
            if (schemeField.type == TType.STRUCT) {
              struct.sync = new Sync();
              struct.sync.read(iprot);
              struct.setSyncIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // IM_SEND_MESSAGE
            if (schemeField.type == TType.STRUCT) {
              struct.imSendMessage = new SendMessage();
              struct.imSendMessage.read(iprot);
              struct.setImSendMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // IM_MARK_AS_READ
            if (schemeField.type == TType.STRUCT) {
              struct.imMarkAsRead = new MarkAsRead();
              struct.imMarkAsRead.read(iprot);
              struct.setImMarkAsReadIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // IM_CHAT_HISTORY_RANGE
            if (schemeField.type == TType.STRUCT) {
              struct.imChatHistoryRange = new ChatHistoryRange();
              struct.imChatHistoryRange.read(iprot);
              struct.setImChatHistoryRangeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // ONLINE_STATUS
            if (schemeField.type == TType.I32) {
              struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
              struct.setOnlineStatusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // ONLINE_STATUS_QUERY
            if (schemeField.type == TType.STRUCT) {
              struct.onlineStatusQuery = new OnlineStatusQuery();
              struct.onlineStatusQuery.read(iprot);
              struct.setOnlineStatusQueryIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // UID
            if (schemeField.type == TType.I64) {
              struct.uid = iprot.readI64();
              struct.setUidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // PARENT_UID
            if (schemeField.type == TType.I64) {
              struct.parentUid = iprot.readI64();
              struct.setParentUidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // UNIQ_ID
            if (schemeField.type == TType.I64) {
              struct.uniqId = iprot.readI64();
              struct.setUniqIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Ids with no field here, such as 6 to 9 and 19, are skipped by wire type. This lets a
          // peer with more fields still be read.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field, whether it was decoded or skipped, before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the whole struct has been consumed, so a message without version or type is
      // fully read before a TProtocolException reports it.
      struct.validate();
    }

    /**
     * Validates before writing any bytes, so a request missing version or type produces no output
     * at all.
     */
    public void write(TProtocol oprot, Request struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Required fields are written whenever non-null. validate has already made sure both are
      // non-null.
      if (struct.version != null) {
        oprot.writeFieldBegin(VERSION_FIELD_DESC);
        oprot.writeI32(struct.version.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.type != null) {
        oprot.writeFieldBegin(TYPE_FIELD_DESC);
        oprot.writeI32(struct.type.getValue());
        oprot.writeFieldEnd();
      }
      // Object optionals are written only when non-null. For these fields isSet means the same
      // thing, so the inner check always passes when it is reached.
      if (struct.deviceType != null) {
        if (struct.isSetDeviceType()) {
          oprot.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
          oprot.writeI32(struct.deviceType.getValue());
          oprot.writeFieldEnd();
        }
      }
      // Long optionals depend only on their bit, so setMyuid(0) writes a 0, while a value left
      // behind by unsetMyuid is never written.
      if (struct.isSetMyuid()) {
        oprot.writeFieldBegin(MYUID_FIELD_DESC);
        oprot.writeI64(struct.myuid);
        oprot.writeFieldEnd();
      }
      if (struct.deviceToken != null) {
        if (struct.isSetDeviceToken()) {
          oprot.writeFieldBegin(DEVICE_TOKEN_FIELD_DESC);
          oprot.writeString(struct.deviceToken);
          oprot.writeFieldEnd();
        }
      }
      if (struct.authentication != null) {
        if (struct.isSetAuthentication()) {
          oprot.writeFieldBegin(AUTHENTICATION_FIELD_DESC);
          // The nested struct writes its own begin, fields and stop inside this field's header.
          struct.authentication.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.sync != null) {
        if (struct.isSetSync()) {
          oprot.writeFieldBegin(SYNC_FIELD_DESC);
          struct.sync.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.imSendMessage != null) {
        if (struct.isSetImSendMessage()) {
          oprot.writeFieldBegin(IM_SEND_MESSAGE_FIELD_DESC);
          struct.imSendMessage.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.imMarkAsRead != null) {
        if (struct.isSetImMarkAsRead()) {
          oprot.writeFieldBegin(IM_MARK_AS_READ_FIELD_DESC);
          struct.imMarkAsRead.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.imChatHistoryRange != null) {
        if (struct.isSetImChatHistoryRange()) {
          oprot.writeFieldBegin(IM_CHAT_HISTORY_RANGE_FIELD_DESC);
          struct.imChatHistoryRange.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.onlineStatus != null) {
        if (struct.isSetOnlineStatus()) {
          oprot.writeFieldBegin(ONLINE_STATUS_FIELD_DESC);
          oprot.writeI32(struct.onlineStatus.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.onlineStatusQuery != null) {
        if (struct.isSetOnlineStatusQuery()) {
          oprot.writeFieldBegin(ONLINE_STATUS_QUERY_FIELD_DESC);
          struct.onlineStatusQuery.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetUid()) {
        oprot.writeFieldBegin(UID_FIELD_DESC);
        oprot.writeI64(struct.uid);
        oprot.writeFieldEnd();
      }
      if (struct.isSetParentUid()) {
        oprot.writeFieldBegin(PARENT_UID_FIELD_DESC);
        oprot.writeI64(struct.parentUid);
        oprot.writeFieldEnd();
      }
      if (struct.isSetUniqId()) {
        oprot.writeFieldBegin(UNIQ_ID_FIELD_DESC);
        oprot.writeI64(struct.uniqId);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Supplies the tuple codec. Like the standard factory, it builds a new, field-free scheme on
   * each call.
   */
  private static class RequestTupleSchemeFactory implements SchemeFactory {
    public RequestTupleScheme getScheme() {
      return new RequestTupleScheme();
    }
  }

  /**
   * The compact codec writes no field headers: first the two required enums, then a 13-bit
   * presence mask, then each present optional in the mask's order. Reader and writer must share
   * exactly this layout, because nothing in the stream names the fields.
   */
  private static class RequestTupleScheme extends TupleScheme<Request> {

    @Override
    public void write(TProtocol prot, Request struct) throws TException {
      // The cast requires a TTupleProtocol. Any other protocol class throws ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Both required values are written without a null check. The tuple writer does not call
      // validate, so a null version or type throws NullPointerException here.
      oprot.writeI32(struct.version.getValue());
      oprot.writeI32(struct.type.getValue());
      // Bit i is set for the i-th entry of the optionals list. For example, deviceType and uid set
      // give bits 0 and 10.
      BitSet optionals = new BitSet();
      if (struct.isSetDeviceType()) {
        optionals.set(0);
      }
      if (struct.isSetMyuid()) {
        optionals.set(1);
      }
      if (struct.isSetDeviceToken()) {
        optionals.set(2);
      }
      if (struct.isSetAuthentication()) {
        optionals.set(3);
      }
      if (struct.isSetSync()) {
        optionals.set(4);
      }
      if (struct.isSetImSendMessage()) {
        optionals.set(5);
      }
      if (struct.isSetImMarkAsRead()) {
        optionals.set(6);
      }
      if (struct.isSetImChatHistoryRange()) {
        optionals.set(7);
      }
      if (struct.isSetOnlineStatus()) {
        optionals.set(8);
      }
      if (struct.isSetOnlineStatusQuery()) {
        optionals.set(9);
      }
      if (struct.isSetUid()) {
        optionals.set(10);
      }
      if (struct.isSetParentUid()) {
        optionals.set(11);
      }
      if (struct.isSetUniqId()) {
        optionals.set(12);
      }
      // Writes exactly 13 bits, and read asks for the same width. Adding an optional field changes
      // this count on both sides.
      oprot.writeBitSet(optionals, 13);
      // Values follow in bit order, with no markers between them. A reader that misreads one value
      // misaligns every value after it.
      if (struct.isSetDeviceType()) {
        oprot.writeI32(struct.deviceType.getValue());
      }
      if (struct.isSetMyuid()) {
        oprot.writeI64(struct.myuid);
      }
      if (struct.isSetDeviceToken()) {
        oprot.writeString(struct.deviceToken);
      }
      if (struct.isSetAuthentication()) {
        struct.authentication.write(oprot);
      }
      if (struct.isSetSync()) {
        struct.sync.write(oprot);
      }
      if (struct.isSetImSendMessage()) {
        struct.imSendMessage.write(oprot);
      }
      if (struct.isSetImMarkAsRead()) {
        struct.imMarkAsRead.write(oprot);
      }
      if (struct.isSetImChatHistoryRange()) {
        struct.imChatHistoryRange.write(oprot);
      }
      if (struct.isSetOnlineStatus()) {
        oprot.writeI32(struct.onlineStatus.getValue());
      }
      if (struct.isSetOnlineStatusQuery()) {
        struct.onlineStatusQuery.write(oprot);
      }
      if (struct.isSetUid()) {
        oprot.writeI64(struct.uid);
      }
      if (struct.isSetParentUid()) {
        oprot.writeI64(struct.parentUid);
      }
      if (struct.isSetUniqId()) {
        oprot.writeI64(struct.uniqId);
      }
    }

    @Override
    public void read(TProtocol prot, Request struct) throws TException {
      // Reads with the same cast and the same order as the writer. Required values come first,
      // with no presence check.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The enum is whatever findByValue returns for the number. The following
      // setVersionIsSet(true) does nothing, so a number the lookup does not map leaves version
      // unset.
      struct.version = Version.findByValue(iprot.readI32());
      struct.setVersionIsSet(true);
      struct.type = Type.findByValue(iprot.readI32());
      struct.setTypeIsSet(true);
      // Reads the 13-bit mask written by the writer. Each set bit means the matching value follows
      // in the stream.
      BitSet incoming = iprot.readBitSet(13);
      // Values must be read in the writer's bit order, 0 through 12, so each readI32, readI64 or
      // nested read consumes the right bytes.
      if (incoming.get(0)) {
        struct.deviceType = DeviceType.findByValue(iprot.readI32());
        struct.setDeviceTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.myuid = iprot.readI64();
        struct.setMyuidIsSet(true);
      }
      if (incoming.get(2)) {
        struct.deviceToken = iprot.readString();
        struct.setDeviceTokenIsSet(true);
      }
      if (incoming.get(3)) {
        // A fresh nested struct reads its own fields using the tuple layout of its own class.
        struct.authentication = new Authentication();
        struct.authentication.read(iprot);
        struct.setAuthenticationIsSet(true);
      }
      if (incoming.get(4)) {
        struct.sync = new Sync();
        struct.sync.read(iprot);
        struct.setSyncIsSet(true);
      }
      if (incoming.get(5)) {
        struct.imSendMessage = new SendMessage();
        struct.imSendMessage.read(iprot);
        struct.setImSendMessageIsSet(true);
      }
      if (incoming.get(6)) {
        struct.imMarkAsRead = new MarkAsRead();
        struct.imMarkAsRead.read(iprot);
        struct.setImMarkAsReadIsSet(true);
      }
      if (incoming.get(7)) {
        struct.imChatHistoryRange = new ChatHistoryRange();
        struct.imChatHistoryRange.read(iprot);
        struct.setImChatHistoryRangeIsSet(true);
      }
      if (incoming.get(8)) {
        struct.onlineStatus = OnlineStatus.findByValue(iprot.readI32());
        struct.setOnlineStatusIsSet(true);
      }
      if (incoming.get(9)) {
        struct.onlineStatusQuery = new OnlineStatusQuery();
        struct.onlineStatusQuery.read(iprot);
        struct.setOnlineStatusQueryIsSet(true);
      }
      if (incoming.get(10)) {
        struct.uid = iprot.readI64();
        struct.setUidIsSet(true);
      }
      if (incoming.get(11)) {
        struct.parentUid = iprot.readI64();
        struct.setParentUidIsSet(true);
      }
      // uniqId is the last value in the stream. Bits that are not set leave their fields exactly
      // as they were before the read.
      if (incoming.get(12)) {
        struct.uniqId = iprot.readI64();
        struct.setUniqIdIsSet(true);
      }
    }
  }

}
