/*
 * Holds a record with one required string, vtoken, that Apache Thrift protocols encode and decode.
 * A read or write picks a factory from the static schemes map by the protocol's scheme class. A
 * standard protocol gets field-tagged encoding, and a tuple protocol gets the bare string. The
 * standard scheme validates after reading and before writing, so a null vtoken makes either one
 * throw. Java serialization wraps the object streams in a compact protocol, which uses the
 * standard scheme. Null means unset for equals, hashCode and compareTo.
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
public class AuthenticationVisitor implements TBase<AuthenticationVisitor, AuthenticationVisitor._Fields>, Serializable, Cloneable, Comparable<AuthenticationVisitor> {
    // Struct name that the standard scheme passes to writeStructBegin.
    private static final TStruct STRUCT_DESC = new TStruct("AuthenticationVisitor");
    // Id 1 is what the standard encoding carries, and the read switch matches on it.
    private static final TField VTOKEN_FIELD_DESC = new TField("vtoken", TType.STRING, (short) 1);
    // Keyed by scheme class and filled in the static block. A protocol whose scheme class is
    // absent makes read or write throw NullPointerException.
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public String vtoken;

    // Leaves vtoken unset, so a later standard-scheme write fails validation.
    public void clear() {
        this.vtoken = null;
    }

    // Decodes compact-protocol bytes with the standard scheme. A missing vtoken surfaces as an
    // IOException that wraps the TProtocolException.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    // Validates before writing, so a null vtoken makes Java serialization throw IOException.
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
            return oThat instanceof AuthenticationVisitor ? this.equals((AuthenticationVisitor)oThat) : false;
        }
    }

    public String getVtoken() {
        return this.vtoken;
    }

    // Adds the presence flag and then, only when set, the value, matching equals. An unset vtoken
    // hashes the list [false].
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_vtoken = this.isSetVtoken();
        list.add(Boolean.valueOf(present_vtoken));
        if(present_vtoken) {
            list.add(this.vtoken);
        }

        return list.hashCode();
    }

    public boolean isSetVtoken() {
        return this.vtoken != null;
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public AuthenticationVisitor setVtoken(String vtoken) {
        this.vtoken = vtoken;
        return this;
    }

    // Presence is the non-null value, so only false has an effect, and it clears vtoken.
    public void setVtokenIsSet(boolean value) {
        if(!value) {
            this.vtoken = null;
        }

    }

    public String toString() {
        StringBuilder sb = new StringBuilder("AuthenticationVisitor(");
        sb.append("vtoken:");
        if(this.vtoken == null) {
            sb.append("null");
        } else {
            sb.append(this.vtoken);
        }

        sb.append(")");
        return sb.toString();
    }

    public void unsetVtoken() {
        this.vtoken = null;
    }

    // The message embeds toString, which prints an unset vtoken as "null".
    public void validate() throws TException {
        if(this.vtoken == null) {
            throw new TProtocolException("Required field \'vtoken\' was not present! Struct: " + this.toString());
        }
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public AuthenticationVisitor() {
    }

    // Assigns without validating. A null is only rejected on a standard-scheme write.
    public AuthenticationVisitor(String vtoken) {
        this();
        this.vtoken = vtoken;
    }

    // An object of another runtime class is ordered by class name. Otherwise presence is compared
    // first, so an unset vtoken sorts before a set one because false.compareTo(true) = -1. When
    // both are set, TBaseHelper compares the strings.
    public int compareTo(AuthenticationVisitor other) {
        if(!AuthenticationVisitor.class.equals(other.getClass())) {
            return AuthenticationVisitor.class.getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetVtoken()).compareTo(Boolean.valueOf(other.isSetVtoken()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetVtoken()) {
                    lastComparison = TBaseHelper.compareTo(this.vtoken, other.vtoken);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    // The copy constructor shares the immutable String, which amounts to a full copy.
    public AuthenticationVisitor deepCopy() {
        return new AuthenticationVisitor(this);
    }

    // Returns null for any id other than 1.
    public AuthenticationVisitor._Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    // A null field makes the enum switch throw NullPointerException.
    public Object getFieldValue(AuthenticationVisitor._Fields field) {
        switch(field) {
            case VTOKEN:
                return this.getVtoken();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(AuthenticationVisitor._Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case VTOKEN:
                    return this.isSetVtoken();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    // A null value unsets vtoken. A non-String value fails the cast.
    public void setFieldValue(AuthenticationVisitor._Fields field, Object value) {
        switch(field) {
            case VTOKEN:
                if(value == null) {
                    this.unsetVtoken();
                } else {
                    this.setVtoken((String)value);
                }
            default:
        }
    }

    // Two instances are equal when both leave vtoken unset, or both set it to equal strings.
    public boolean equals(AuthenticationVisitor that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_vtoken = this.isSetVtoken();
            boolean that_present_vtoken = that.isSetVtoken();
            if(this_present_vtoken || that_present_vtoken) {
                if(!this_present_vtoken || !that_present_vtoken) {
                    return false;
                }

                if(!this.vtoken.equals(that.vtoken)) {
                    return false;
                }
            }

            return true;
        }
    }

    // Copies vtoken only when it is set, and otherwise it stays null.
    public AuthenticationVisitor(AuthenticationVisitor other) {
        if(other.isSetVtoken()) {
            this.vtoken = other.vtoken;
        }

    }

    static {
        // Must run before any read or write, since both look up these factories.
        schemes.put(StandardScheme.class, new AuthenticationVisitor.AuthenticationVisitorStandardSchemeFactory());
        schemes.put(TupleScheme.class, new AuthenticationVisitor.AuthenticationVisitorTupleSchemeFactory());
        // The field's metadata marks it REQUIRED and is registered with FieldMetaData under this
        // class after being made read-only.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.VTOKEN, new FieldMetaData("vtoken", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AuthenticationVisitor.class, metaDataMap);
    }

    // Maps the single field between its wire id 1, its name "vtoken" and its constant.
    public static enum _Fields implements TFieldIdEnum {
        VTOKEN((short) 1, "vtoken");

        /**
         * Filled by the enum's static block, so only "vtoken" is found and any other name returns
         * null.
         */
        private static final Map<String, AuthenticationVisitor._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        public static AuthenticationVisitor._Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return VTOKEN;
                default:
                    return null;
            }
        }

        public static AuthenticationVisitor._Fields findByThriftIdOrThrow(int fieldId) {
            AuthenticationVisitor._Fields fields = findByThriftId(fieldId);
            if(fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn\'t exist!");
            } else {
                return fields;
            }
        }

        public static AuthenticationVisitor._Fields findByName(String name) {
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
            Iterator iterator = EnumSet.allOf(AuthenticationVisitor._Fields.class).iterator();

            while(iterator.hasNext()) {
                AuthenticationVisitor._Fields field = (AuthenticationVisitor._Fields)iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    // Writes just the string, with no header or stop marker, and reads it back the same way.
    // Neither direction calls validate.
    private static class AuthenticationVisitorTupleScheme extends TupleScheme<AuthenticationVisitor> {
        private AuthenticationVisitorTupleScheme() {
        }

        public void write(TProtocol prot, AuthenticationVisitor struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeString(struct.vtoken);
        }

        public void read(TProtocol prot, AuthenticationVisitor struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.vtoken = iprot.readString();
            // vtoken was just assigned, so this call leaves it as it is.
            struct.setVtokenIsSet(true);
        }
    }

    private static class AuthenticationVisitorTupleSchemeFactory implements SchemeFactory {
        private AuthenticationVisitorTupleSchemeFactory() {
        }

        public AuthenticationVisitor.AuthenticationVisitorTupleScheme getScheme() {
            return new AuthenticationVisitor.AuthenticationVisitorTupleScheme();
        }
    }

    private static class AuthenticationVisitorStandardScheme extends StandardScheme<AuthenticationVisitor> {
        private AuthenticationVisitorStandardScheme() {
        }

        /**
         * Reads field headers until STOP. Any other id, or id 1 with a type other than STRING, is
         * skipped. vtoken is only checked for presence after STOP.
         */
        public void read(TProtocol iprot, AuthenticationVisitor struct) throws TException {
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
                            struct.vtoken = iprot.readString();
                            struct.setVtokenIsSet(true);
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
         * Validation comes first, so a null vtoken never reaches the protocol.
         */
        public void write(TProtocol oprot, AuthenticationVisitor struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(AuthenticationVisitor.STRUCT_DESC);
            if(struct.vtoken != null) {
                oprot.writeFieldBegin(AuthenticationVisitor.VTOKEN_FIELD_DESC);
                oprot.writeString(struct.vtoken);
                oprot.writeFieldEnd();
            }

            // The read loop ends only on this STOP marker.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AuthenticationVisitorStandardSchemeFactory implements SchemeFactory {
        private AuthenticationVisitorStandardSchemeFactory() {
        }

        /**
         * Each call returns a new scheme instance.
         */
        public AuthenticationVisitor.AuthenticationVisitorStandardScheme getScheme() {
            return new AuthenticationVisitor.AuthenticationVisitorStandardScheme();
        }
    }
}
