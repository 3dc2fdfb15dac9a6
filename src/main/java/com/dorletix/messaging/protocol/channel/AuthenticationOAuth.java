/*
 * Holds a record of two required strings, an open id and an access token, that Apache Thrift
 * protocols encode and decode. Each read or write looks up a factory in the static schemes map by
 * the protocol's scheme class. A standard protocol gets field-tagged encoding, and a tuple
 * protocol gets the two strings bare, in a fixed order. The standard scheme runs validate after
 * reading and before writing, so a record that lacks either string throws. Java serialization goes
 * through the same path by wrapping the object streams in a compact protocol. A null field means
 * unset, and equals, hashCode and compareTo all treat it that way.
 */
package com.dorletix.messaging.protocol.channel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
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

@SuppressWarnings({"all", "serial"})
public class AuthenticationOAuth implements TBase<AuthenticationOAuth, AuthenticationOAuth._Fields>, Serializable, Cloneable, Comparable<AuthenticationOAuth> {
    // Struct name that the standard scheme passes to writeStructBegin.
    private static final TStruct STRUCT_DESC = new TStruct("AuthenticationOAuth");
    // Ids 1 and 2 are what the standard encoding puts on the wire, and the read switch matches on
    // them, so changing either id stops already encoded data from decoding into the right field.
    private static final TField OPEN_ID_FIELD_DESC = new TField("openId", TType.STRING, (short) 1);
    private static final TField ACCESS_TOKEN_FIELD_DESC = new TField("accessToken", TType.STRING, (short) 2);
    // Filled in the static block with one factory for StandardScheme and one for TupleScheme. A
    // protocol whose scheme class is not a key here makes get return null, and read or write then
    // throws NullPointerException.
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    // Built in the static block, where both fields are marked REQUIRED with string values.
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public String openId;
    public String accessToken;

    // Leaves both fields unset, so validate, and with it any standard-scheme write, fails until
    // both are set again.
    public void clear() {
        this.openId = null;
        this.accessToken = null;
    }

    // Java deserialization decodes compact-protocol bytes with the standard scheme, so a stream
    // that lacks a required field fails with an IOException that wraps the TProtocolException from
    // validate.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    // Writing through Java serialization validates first, so an instance with a null field throws
    // IOException here.
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    public boolean equals(Object oThat) {
        if (oThat == null) {
            return false;
        } else {
            return oThat instanceof AuthenticationOAuth ? this.equals((AuthenticationOAuth)oThat) : false;
        }
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    // Adds a presence flag and then, only when set, the value for each field, in the same order as
    // equals compares them, so instances that are equal hash the same. With both unset the list is
    // [false, false].
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_openId = this.isSetOpenId();
        list.add(Boolean.valueOf(present_openId));
        if(present_openId) {
            list.add(this.openId);
        }

        boolean present_accessToken = this.isSetAccessToken();
        list.add(Boolean.valueOf(present_accessToken));
        if(present_accessToken) {
            list.add(this.accessToken);
        }

        return list.hashCode();
    }

    public boolean isSetAccessToken() {
        return this.accessToken != null;
    }

    public boolean isSetOpenId() {
        return this.openId != null;
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public AuthenticationOAuth setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    // Presence is the non-null value itself, so passing true changes nothing and only false clears
    // the field.
    public void setAccessTokenIsSet(boolean value) {
        if(!value) {
            this.accessToken = null;
        }

    }

    public AuthenticationOAuth setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    // Same rule as for the access token: only false has an effect, and it sets openId to null.
    public void setOpenIdIsSet(boolean value) {
        if(!value) {
            this.openId = null;
        }

    }

    // Unset fields print as "null". The validate messages embed this text.
    public String toString() {
        StringBuilder sb = new StringBuilder("AuthenticationOAuth(");
        sb.append("openId:");
        if(this.openId == null) {
            sb.append("null");
        } else {
            sb.append(this.openId);
        }

        sb.append(", ");
        sb.append("accessToken:");
        if(this.accessToken == null) {
            sb.append("null");
        } else {
            sb.append(this.accessToken);
        }

        sb.append(")");
        return sb.toString();
    }

    public void unsetAccessToken() {
        this.accessToken = null;
    }

    public void unsetOpenId() {
        this.openId = null;
    }

    // Checks openId first, so when both fields are missing the exception names only openId.
    public void validate() throws TException {
        if(this.openId == null) {
            throw new TProtocolException("Required field \'openId\' was not present! Struct: " + this.toString());
        } else if(this.accessToken == null) {
            throw new TProtocolException("Required field \'accessToken\' was not present! Struct: " + this.toString());
        }
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public AuthenticationOAuth() {
    }

    // Assigns without validating. Nulls are accepted here and only rejected on a standard-scheme
    // write.
    public AuthenticationOAuth(String openId, String accessToken) {
        this();
        this.openId = openId;
        this.accessToken = accessToken;
    }

    // An object of another runtime class is ordered by class name. Otherwise openId is compared
    // before accessToken, and for each field presence is compared before value. Because Boolean
    // false sorts before true, an unset field sorts first: this unset against other set gives
    // false.compareTo(true) = -1. When both are set, TBaseHelper compares the strings.
    public int compareTo(AuthenticationOAuth other) {
        if(!AuthenticationOAuth.class.equals(other.getClass())) {
            return AuthenticationOAuth.class.getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetOpenId()).compareTo(Boolean.valueOf(other.isSetOpenId()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetOpenId()) {
                    lastComparison = TBaseHelper.compareTo(this.openId, other.openId);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetAccessToken()).compareTo(Boolean.valueOf(other.isSetAccessToken()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetAccessToken()) {
                        lastComparison = TBaseHelper.compareTo(this.accessToken, other.accessToken);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    // The copy constructor shares the String references, which amounts to a full copy because
    // strings are immutable.
    public AuthenticationOAuth deepCopy() {
        return new AuthenticationOAuth(this);
    }

    // Returns null for an unknown id rather than throwing.
    public AuthenticationOAuth._Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // A null field makes the enum switch throw NullPointerException, while isSet checks for null
    // explicitly.
    public Object getFieldValue(AuthenticationOAuth._Fields field) {
        switch(field) {
            case OPEN_ID:
                return this.getOpenId();
            case ACCESS_TOKEN:
                return this.getAccessToken();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(AuthenticationOAuth._Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case OPEN_ID:
                    return this.isSetOpenId();
                case ACCESS_TOKEN:
                    return this.isSetAccessToken();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    // A null value unsets the field. A non-String value fails the cast with ClassCastException.
    public void setFieldValue(AuthenticationOAuth._Fields field, Object value) {
        switch(field) {
            case OPEN_ID:
                if(value == null) {
                    this.unsetOpenId();
                } else {
                    this.setOpenId((String)value);
                }
                break;
            case ACCESS_TOKEN:
                if(value == null) {
                    this.unsetAccessToken();
                } else {
                    this.setAccessToken((String)value);
                }
        }

    }

    // Each field matches when both sides leave it unset, or both set it to equal strings. If only
    // one side sets a field, the result is false.
    public boolean equals(AuthenticationOAuth that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_openId = this.isSetOpenId();
            boolean that_present_openId = that.isSetOpenId();
            if(this_present_openId || that_present_openId) {
                if(!this_present_openId || !that_present_openId) {
                    return false;
                }

                if(!this.openId.equals(that.openId)) {
                    return false;
                }
            }

            boolean this_present_accessToken = this.isSetAccessToken();
            boolean that_present_accessToken = that.isSetAccessToken();
            if(this_present_accessToken || that_present_accessToken) {
                if(!this_present_accessToken || !that_present_accessToken) {
                    return false;
                }

                if(!this.accessToken.equals(that.accessToken)) {
                    return false;
                }
            }

            return true;
        }
    }

    // Copies only set fields, and unset ones stay null by default, so the copy equals the source.
    public AuthenticationOAuth(AuthenticationOAuth other) {
        if(other.isSetOpenId()) {
            this.openId = other.openId;
        }

        if(other.isSetAccessToken()) {
            this.accessToken = other.accessToken;
        }

    }

    static {
        // Must run before any read or write, since both look up these factories.
        schemes.put(StandardScheme.class, new AuthenticationOAuth.AuthenticationOAuthStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AuthenticationOAuth.AuthenticationOAuthTupleSchemeFactory());
        // An EnumMap keeps entries in ordinal order. It is wrapped read-only before being
        // published, and then registered with FieldMetaData under this class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.OPEN_ID, new FieldMetaData("openId", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.ACCESS_TOKEN, new FieldMetaData("accessToken", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AuthenticationOAuth.class, metaDataMap);
    }

    // Maps each field between its wire id, its name and its constant, and is used by fieldForId
    // and by generic field access.
    public static enum _Fields implements TFieldIdEnum {
        OPEN_ID((short) 1, "openId"),
        ACCESS_TOKEN((short) 2, "accessToken");

        /**
         * Filled by the enum's static block after all constants exist, so findByName returns null
         * for any name other than "openId" or "accessToken".
         */
        private static final Map<String, AuthenticationOAuth._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * For example, 2 gives ACCESS_TOKEN and 3 gives null.
         */
        public static AuthenticationOAuth._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return OPEN_ID;
                case 2:
                    return ACCESS_TOKEN;
                default:
                    return null;
            }
        }

        public static AuthenticationOAuth._Fields findByThriftIdOrThrow(int fieldId) {
            AuthenticationOAuth._Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        public static AuthenticationOAuth._Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            Iterator iterator = EnumSet.allOf(AuthenticationOAuth._Fields.class).iterator();

            while(iterator.hasNext()) {
                AuthenticationOAuth._Fields field = (AuthenticationOAuth._Fields)iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    // Writes no headers, ids or stop marker, only openId and then accessToken. The reader must
    // consume the strings in exactly this order and count, and neither direction calls validate.
    private static class AuthenticationOAuthTupleScheme extends TupleScheme<AuthenticationOAuth> {
        private AuthenticationOAuthTupleScheme() {
        }

        public void write(TProtocol prot, AuthenticationOAuth struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeString(struct.openId);
            oprot.writeString(struct.accessToken);
        }

        public void read(TProtocol prot, AuthenticationOAuth struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.openId = iprot.readString();
            // The string was just assigned, so this call leaves it as it is.
            struct.setOpenIdIsSet(true);
            struct.accessToken = iprot.readString();
            struct.setAccessTokenIsSet(true);
        }
    }

    private static class AuthenticationOAuthTupleSchemeFactory implements SchemeFactory {
        private AuthenticationOAuthTupleSchemeFactory() {
        }

        public AuthenticationOAuth.AuthenticationOAuthTupleScheme getScheme() {
            return new AuthenticationOAuth.AuthenticationOAuthTupleScheme();
        }
    }

    private static class AuthenticationOAuthStandardScheme extends StandardScheme<AuthenticationOAuth> {
        private AuthenticationOAuthStandardScheme() {
        }

        /**
         * Reads field headers until STOP. An unknown id, or a known id whose type is not STRING,
         * is skipped rather than failing, and a repeated id overwrites the earlier value. The
         * required fields are only checked once STOP is reached.
         */
        public void read(TProtocol iprot, AuthenticationOAuth struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == TType.STRING) {
                            struct.openId = iprot.readString();
                            struct.setOpenIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == TType.STRING) {
                            struct.accessToken = iprot.readString();
                            struct.setAccessTokenIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        /**
         * Validation comes first, so nothing reaches the protocol when a required field is null.
         * Fields are then written in id order.
         */
        public void write(TProtocol oprot, AuthenticationOAuth struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(AuthenticationOAuth.STRUCT_DESC);
            if(struct.openId != null) {
                oprot.writeFieldBegin(AuthenticationOAuth.OPEN_ID_FIELD_DESC);
                oprot.writeString(struct.openId);
                oprot.writeFieldEnd();
            }

            if(struct.accessToken != null) {
                oprot.writeFieldBegin(AuthenticationOAuth.ACCESS_TOKEN_FIELD_DESC);
                oprot.writeString(struct.accessToken);
                oprot.writeFieldEnd();
            }

            // The read loop above ends only on this STOP marker.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AuthenticationOAuthStandardSchemeFactory implements SchemeFactory {
        private AuthenticationOAuthStandardSchemeFactory() {
        }

        /**
         * Each call returns a new scheme instance.
         */
        public AuthenticationOAuth.AuthenticationOAuthStandardScheme getScheme() {
            return new AuthenticationOAuth.AuthenticationOAuthStandardScheme();
        }
    }
}
