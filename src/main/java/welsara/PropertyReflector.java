package welsara;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

final class PropertyReflector {

    private static final transient org.slf4j.Logger logger;
    
    private static final transient String[] encodedStrings;
    private static final transient String[] stringCache;
    
    protected static transient String buffer = "";
    
    // Decrypts the two encoded string blocks into the string table
    static {
        final String[] strings = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\'';
        int position = -1;
        int key = 65;
        boolean secondBlock = false;
        
        while (dataLength > 0) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            
            do {
                final int mask;
                
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                        
                    case 1:
                        mask = 168;
                        break;
                        
                    case 2:
                        mask = 179;
                        break;
                        
                    case 3:
                        mask = 189;
                        break;
                        
                    case 4:
                        mask = 183;
                        break;
                        
                    case 5:
                        mask = 97;
                        break;
                        
                    default:
                        mask = 186;
                        break;
                }
                
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            
            if (secondBlock) {
                break;
            }
            
            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            position = -1;
            key = 124;
            secondBlock = true;
        }
        
        encodedStrings = strings;
        stringCache = new String[8];
        logger = org.slf4j.LoggerFactory.getLogger(PropertyReflector.class);
    }


    public PropertyReflector() {
    }
    
    public static final void applyProperties(final Object instance, final Properties properties) {
        if (instance == null || properties == null) {
            return;
        }
        
        final Enumeration specificPropertyNames = properties.propertyNames();
        
        while (specificPropertyNames.hasMoreElements()) {
            final Object propertyName = specificPropertyNames.nextElement();
            final String specificProperty = propertyName.toString();
            
            Object specificPropertyValue = properties.getProperty(specificProperty);
            
            if (specificPropertyValue == null) {
                specificPropertyValue = properties.get(propertyName);
            }
            
            // prefixed properties are handed to the HikariConfig as data-source properties, without their prefix
            if (instance instanceof com.zaxxer.hikari.HikariConfig && specificProperty.startsWith(decodeString(-24386, 23919))) {
                final com.zaxxer.hikari.HikariConfig config = (com.zaxxer.hikari.HikariConfig) instance;
                
                config.addDataSourceProperty(specificProperty.substring(decodeString(-24386, 23919).length()), specificPropertyValue);
                continue;
            }
            
            PropertyReflector.writeProperty(instance, specificProperty, specificPropertyValue);
        }
    }
    
    public static final Set findPropertyNames(final Class searchClass) {
        final HashSet classProperties = new HashSet();
        final Method[] reflectionResult = searchClass.getMethods();
        
        for (final Method searchMethod : reflectionResult) {
            final String methodName = searchMethod.getName();
            
            if (methodName.matches(decodeString(-24385, -8609)) 
                    && searchMethod.getParameterTypes().length == 0) {
                final String propertyName = methodName.replaceFirst(decodeString(-24390, 28907), "");
                
                try {
                    if (searchClass.getMethod(decodeString(-24389, -9693) + propertyName, 
                            searchMethod.getReturnType()) != null) {
                        classProperties.add(Character.toLowerCase(propertyName.charAt(0)) + propertyName.substring(1));
                    }
                }
                catch (Exception ex) {}
            }
        }
        
        return classProperties;
    }
    
    public static final Object readProperty(final String property, final Object instance) {
        try {
            final String propMethod = decodeString(-24391, -29385) + property.substring(0, 1)
                    .toUpperCase() + property.substring(1);
            final Method readMethodReference = instance.getClass().getMethod(propMethod);
            return readMethodReference.invoke(instance);
        }
        catch (Exception ex) {
            try {
                final String propMethod = decodeString(-24392, 21497) + property.substring(0, 1)
                        .toUpperCase() + property.substring(1);
                final Method readMethodReference = instance.getClass().getMethod(propMethod);
                return readMethodReference.invoke(instance);
            }
            catch (Exception ex2) {
                return null;
            }
        }
    }
    
    public static final Properties copyAsStrings(final Properties properties) {
        final Properties result = new Properties();
        final Set<Map.Entry<Object, Object>> propertySet = properties.entrySet();
        
        for (final Map.Entry property : propertySet)
            result.setProperty(property.getKey().toString(), property.getValue().toString());
        
        return result;
    }
    
    private static final void writeProperty(final Object instance, final String property, Object propValue) {
        Method propertyMethod = null;
        
        final String propJavaBeanMethod = decodeString(-24389, -9693) + property.substring(0, 1)
                .toUpperCase() + property.substring(1);
        final List methods = Arrays.asList(instance.getClass().getMethods());
        Iterator iter = methods.iterator();
        
        while (iter.hasNext()) {
            Method methodToBeProcessed = (Method) iter.next();
            final String name = methodToBeProcessed.getName();
            
            if (!name.equals(propJavaBeanMethod)) {
                continue;
            }
            
            if (methodToBeProcessed.getParameterTypes().length != 1) {
                continue;
            }
            
            propertyMethod = methodToBeProcessed;
            break;
        }
        
        if (propertyMethod == null) {
            final String propAllUpperMethod = decodeString(-24389, -9693)
                    + property.toUpperCase();
            iter = methods.iterator();

            while (iter.hasNext()) {
                Method methodToBeProcessed = (Method) iter.next();

                if (methodToBeProcessed.getName().equals(propAllUpperMethod)
                        && methodToBeProcessed.getParameterTypes().length == 1) {
                    propertyMethod = methodToBeProcessed;
                    break;
                }
            }
        }
        
        if (propertyMethod == null) {
            logger.error(decodeString(-24387, -20939), property, instance.getClass().getName());
            throw new RuntimeException(String.format(decodeString(-24387, -20939), property,
                    instance.getClass().getName()));
        }
        
        try {
            final Class methodPropertyType = propertyMethod.getParameterTypes()[0];
            
            if (methodPropertyType == Integer.TYPE) {
                propValue = Integer.parseInt(propValue.toString());
            }
            else if (methodPropertyType == Long.TYPE) {
                propValue = Long.parseLong(propValue.toString());
            }
            else if (methodPropertyType == Boolean.TYPE || methodPropertyType == Boolean.class) {
                propValue = Boolean.parseBoolean(propValue.toString());
            }
            else if (methodPropertyType == String.class) {
                propValue = propValue.toString();
            }
            
            propertyMethod.invoke(instance, propValue);
        }
        catch (Exception e) {
            logger.error(decodeString(-24388, -25843), property, instance.getClass().getName());
            throw new RuntimeException(e);
        }
    }
    
    // Decrypts the string at the given table slot and caches it
    private static final String decodeString(int primaryKey, int localVariablesKey) {
        String decodedString  = null;
        primaryKey       ^= 0xFFFFA0BD;
        primaryKey       &= 0xFFFF;
        if (encodedStrings[primaryKey] == null || encodedStrings[primaryKey].isEmpty()) return "";
        
        if (stringCache[primaryKey] == null) {
            char[] decryptionBuffer = encodedStrings[primaryKey].toCharArray();
            
            int vector = decryptionBuffer[0] & 0xFF;
            
            switch (vector) {
                case 0:
                    vector = 53;
                    break;
                    
                case 1:
                    vector = 54;
                    break;
                    
                case 2:
                    vector = 38;
                    break;
                    
                case 3:
                    vector = 76;
                    break;
                    
                case 4:
                    vector = 37;
                    break;
                    
                case 5:
                    vector = 175;
                    break;
                    
                case 6:
                    vector = 223;
                    break;
                    
                case 7:
                    vector = 114;
                    break;
                    
                case 8:
                    vector = 92;
                    break;
                    
                case 9:
                    vector = 196;
                    break;
                    
                case 10:
                    vector = 121;
                    break;
                    
                case 11:
                    vector = 236;
                    break;
                    
                case 12:
                    vector = 128;
                    break;
                    
                case 13:
                    vector = 156;
                    break;
                    
                case 14:
                    vector = 93;
                    break;
                    
                case 15:
                    vector = 205;
                    break;
                    
                case 16:
                    vector = 113;
                    break;
                    
                case 17:
                    vector = 102;
                    break;
                    
                case 18:
                    vector = 149;
                    break;
                    
                case 19:
                    vector = 77;
                    break;
                    
                case 20:
                    vector = 163;
                    break;
                    
                case 21:
                    vector = 217;
                    break;
                    
                case 22:
                    vector = 221;
                    break;
                    
                case 23:
                    vector = 243;
                    break;
                    
                case 24:
                    vector = 190;
                    break;
                    
                case 25:
                    vector = 202;
                    break;
                    
                case 26:
                    vector = 109;
                    break;
                    
                case 27:
                    vector = 169;
                    break;
                    
                case 28:
                    vector = 181;
                    break;
                    
                case 29:
                    vector = 157;
                    break;
                    
                case 30:
                    vector = 178;
                    break;
                    
                case 31:
                    vector = 142;
                    break;
                    
                case 32:
                    vector = 235;
                    break;
                    
                case 33:
                    vector = 193;
                    break;
                    
                case 34:
                    vector = 83;
                    break;
                    
                case 35:
                    vector = 21;
                    break;
                    
                case 36:
                    vector = 126;
                    break;
                    
                case 37:
                    vector = 13;
                    break;
                    
                case 38:
                    vector = 254;
                    break;
                    
                case 39:
                    vector = 73;
                    break;
                    
                case 40:
                    vector = 160;
                    break;
                    
                case 41:
                    vector = 107;
                    break;
                    
                case 42:
                    vector = 231;
                    break;
                    
                case 43:
                    vector = 58;
                    break;
                    
                case 44:
                    vector = 180;
                    break;
                    
                case 45:
                    vector = 201;
                    break;
                    
                case 46:
                    vector = 62;
                    break;
                    
                case 47:
                    vector = 70;
                    break;
                    
                case 48:
                    vector = 66;
                    break;
                    
                case 49:
                    vector = 186;
                    break;
                    
                case 50:
                    vector = 48;
                    break;
                    
                case 51:
                    vector = 229;
                    break;
                    
                case 52:
                    vector = 185;
                    break;
                    
                case 53:
                    vector = 227;
                    break;
                    
                case 54:
                    vector = 225;
                    break;
                    
                case 55:
                    vector = 224;
                    break;
                    
                case 56:
                    vector = 16;
                    break;
                    
                case 57:
                    vector = 51;
                    break;
                    
                case 58:
                    vector = 241;
                    break;
                    
                case 59:
                    vector = 211;
                    break;
                    
                case 60:
                    vector = 246;
                    break;
                    
                case 61:
                    vector = 26;
                    break;
                    
                case 62:
                    vector = 204;
                    break;
                    
                case 63:
                    vector = 143;
                    break;
                    
                case 64:
                    vector = 22;
                    break;
                    
                case 65:
                    vector = 6;
                    break;
                    
                case 66:
                    vector = 130;
                    break;
                    
                case 67:
                    vector = 182;
                    break;
                    
                case 68:
                    vector = 158;
                    break;
                    
                case 69:
                    vector = 170;
                    break;
                    
                case 70:
                    vector = 226;
                    break;
                    
                case 71:
                    vector = 47;
                    break;
                    
                case 72:
                    vector = 111;
                    break;
                    
                case 73:
                    vector = 208;
                    break;
                    
                case 74:
                    vector = 222;
                    break;
                    
                case 75:
                    vector = 131;
                    break;
                    
                case 76:
                    vector = 46;
                    break;
                    
                case 77:
                    vector = 252;
                    break;
                    
                case 78:
                    vector = 9;
                    break;
                    
                case 79:
                    vector = 75;
                    break;
                    
                case 80:
                    vector = 177;
                    break;
                    
                case 81:
                    vector = 106;
                    break;
                    
                case 82:
                    vector = 95;
                    break;
                    
                case 83:
                    vector = 17;
                    break;
                    
                case 84:
                    vector = 135;
                    break;
                    
                case 85:
                    vector = 67;
                    break;
                    
                case 86:
                    vector = 116;
                    break;
                    
                case 87:
                    vector = 42;
                    break;
                    
                case 88:
                    vector = 20;
                    break;
                    
                case 89:
                    vector = 5;
                    break;
                    
                case 90:
                    vector = 207;
                    break;
                    
                case 91:
                    vector = 199;
                    break;
                    
                case 92:
                    vector = 132;
                    break;
                    
                case 93:
                    vector = 61;
                    break;
                    
                case 94:
                    vector = 32;
                    break;
                    
                case 95:
                    vector = 36;
                    break;
                    
                case 96:
                    vector = 129;
                    break;
                    
                case 97:
                    vector = 159;
                    break;
                    
                case 98:
                    vector = 214;
                    break;
                    
                case 99:
                    vector = 29;
                    break;
                    
                case 100:
                    vector = 1;
                    break;
                    
                case 101:
                    vector = 99;
                    break;
                    
                case 102:
                    vector = 237;
                    break;
                    
                case 103:
                    vector = 0;
                    break;
                    
                case 104:
                    vector = 30;
                    break;
                    
                case 105:
                    vector = 94;
                    break;
                    
                case 106:
                    vector = 166;
                    break;
                    
                case 107:
                    vector = 115;
                    break;
                    
                case 108:
                    vector = 57;
                    break;
                    
                case 109:
                    vector = 136;
                    break;
                    
                case 110:
                    vector = 84;
                    break;
                    
                case 111:
                    vector = 228;
                    break;
                    
                case 112:
                    vector = 91;
                    break;
                    
                case 113:
                    vector = 85;
                    break;
                    
                case 114:
                    vector = 213;
                    break;
                    
                case 115:
                    vector = 249;
                    break;
                    
                case 116:
                    vector = 63;
                    break;
                    
                case 117:
                    vector = 238;
                    break;
                    
                case 118:
                    vector = 195;
                    break;
                    
                case 119:
                    vector = 251;
                    break;
                    
                case 120:
                    vector = 218;
                    break;
                    
                case 121:
                    vector = 206;
                    break;
                    
                case 122:
                    vector = 10;
                    break;
                    
                case 123:
                    vector = 74;
                    break;
                    
                case 124:
                    vector = 69;
                    break;
                    
                case 125:
                    vector = 100;
                    break;
                    
                case 126:
                    vector = 59;
                    break;
                    
                case 127:
                    vector = 244;
                    break;
                    
                case 128:
                    vector = 79;
                    break;
                    
                case 129:
                    vector = 171;
                    break;
                    
                case 130:
                    vector = 124;
                    break;
                    
                case 131:
                    vector = 14;
                    break;
                    
                case 132:
                    vector = 139;
                    break;
                    
                case 133:
                    vector = 122;
                    break;
                    
                case 134:
                    vector = 118;
                    break;
                    
                case 135:
                    vector = 60;
                    break;
                    
                case 136:
                    vector = 49;
                    break;
                    
                case 137:
                    vector = 65;
                    break;
                    
                case 138:
                    vector = 11;
                    break;
                    
                case 139:
                    vector = 155;
                    break;
                    
                case 140:
                    vector = 188;
                    break;
                    
                case 141:
                    vector = 19;
                    break;
                    
                case 142:
                    vector = 191;
                    break;
                    
                case 143:
                    vector = 71;
                    break;
                    
                case 144:
                    vector = 50;
                    break;
                    
                case 145:
                    vector = 98;
                    break;
                    
                case 146:
                    vector = 39;
                    break;
                    
                case 147:
                    vector = 179;
                    break;
                    
                case 148:
                    vector = 89;
                    break;
                    
                case 149:
                    vector = 174;
                    break;
                    
                case 150:
                    vector = 12;
                    break;
                    
                case 151:
                    vector = 148;
                    break;
                    
                case 152:
                    vector = 86;
                    break;
                    
                case 153:
                    vector = 18;
                    break;
                    
                case 154:
                    vector = 153;
                    break;
                    
                case 155:
                    vector = 78;
                    break;
                    
                case 156:
                    vector = 151;
                    break;
                    
                case 157:
                    vector = 168;
                    break;
                    
                case 158:
                    vector = 64;
                    break;
                    
                case 159:
                    vector = 104;
                    break;
                    
                case 160:
                    vector = 167;
                    break;
                    
                case 161:
                    vector = 40;
                    break;
                    
                case 162:
                    vector = 137;
                    break;
                    
                case 163:
                    vector = 7;
                    break;
                    
                case 164:
                    vector = 33;
                    break;
                    
                case 165:
                    vector = 82;
                    break;
                    
                case 166:
                    vector = 134;
                    break;
                    
                case 167:
                    vector = 125;
                    break;
                    
                case 168:
                    vector = 253;
                    break;
                    
                case 169:
                    vector = 245;
                    break;
                    
                case 170:
                    vector = 31;
                    break;
                    
                case 171:
                    vector = 187;
                    break;
                    
                case 172:
                    vector = 239;
                    break;
                    
                case 173:
                    vector = 210;
                    break;
                    
                case 174:
                    vector = 35;
                    break;
                    
                case 175:
                    vector = 133;
                    break;
                    
                case 176:
                    vector = 44;
                    break;
                    
                case 177:
                    vector = 3;
                    break;
                    
                case 178:
                    vector = 200;
                    break;
                    
                case 179:
                    vector = 141;
                    break;
                    
                case 180:
                    vector = 80;
                    break;
                    
                case 181:
                    vector = 216;
                    break;
                    
                case 182:
                    vector = 173;
                    break;
                    
                case 183:
                    vector = 4;
                    break;
                    
                case 184:
                    vector = 146;
                    break;
                    
                case 185:
                    vector = 247;
                    break;
                    
                case 186:
                    vector = 161;
                    break;
                    
                case 187:
                    vector = 103;
                    break;
                    
                case 188:
                    vector = 242;
                    break;
                    
                case 189:
                    vector = 194;
                    break;
                    
                case 190:
                    vector = 176;
                    break;
                    
                case 191:
                    vector = 232;
                    break;
                    
                case 192:
                    vector = 172;
                    break;
                    
                case 193:
                    vector = 8;
                    break;
                    
                case 194:
                    vector = 255;
                    break;
                    
                case 195:
                    vector = 25;
                    break;
                    
                case 196:
                    vector = 154;
                    break;
                    
                case 197:
                    vector = 183;
                    break;
                    
                case 198:
                    vector = 117;
                    break;
                    
                case 199:
                    vector = 96;
                    break;
                    
                case 200:
                    vector = 162;
                    break;
                    
                case 201:
                    vector = 24;
                    break;
                    
                case 202:
                    vector = 197;
                    break;
                    
                case 203:
                    vector = 203;
                    break;
                    
                case 204:
                    vector = 88;
                    break;
                    
                case 205:
                    vector = 101;
                    break;
                    
                case 206:
                    vector = 145;
                    break;
                    
                case 207:
                    vector = 87;
                    break;
                    
                case 208:
                    vector = 140;
                    break;
                    
                case 209:
                    vector = 127;
                    break;
                    
                case 210:
                    vector = 230;
                    break;
                    
                case 211:
                    vector = 55;
                    break;
                    
                case 212:
                    vector = 123;
                    break;
                    
                case 213:
                    vector = 209;
                    break;
                    
                case 214:
                    vector = 184;
                    break;
                    
                case 215:
                    vector = 240;
                    break;
                    
                case 216:
                    vector = 56;
                    break;
                    
                case 217:
                    vector = 52;
                    break;
                    
                case 218:
                    vector = 43;
                    break;
                    
                case 219:
                    vector = 2;
                    break;
                    
                case 220:
                    vector = 150;
                    break;
                    
                case 221:
                    vector = 248;
                    break;
                    
                case 222:
                    vector = 144;
                    break;
                    
                case 223:
                    vector = 72;
                    break;
                    
                case 224:
                    vector = 41;
                    break;
                    
                case 225:
                    vector = 119;
                    break;
                    
                case 226:
                    vector = 198;
                    break;
                    
                case 227:
                    vector = 90;
                    break;
                    
                case 228:
                    vector = 147;
                    break;
                    
                case 229:
                    vector = 164;
                    break;
                    
                case 230:
                    vector = 45;
                    break;
                    
                case 231:
                    vector = 97;
                    break;
                    
                case 232:
                    vector = 212;
                    break;
                    
                case 233:
                    vector = 233;
                    break;
                    
                case 234:
                    vector = 23;
                    break;
                    
                case 235:
                    vector = 219;
                    break;
                    
                case 236:
                    vector = 110;
                    break;
                    
                case 237:
                    vector = 15;
                    break;
                    
                case 238:
                    vector = 215;
                    break;
                    
                case 239:
                    vector = 138;
                    break;
                    
                case 240:
                    vector = 165;
                    break;
                    
                case 241:
                    vector = 27;
                    break;
                    
                case 242:
                    vector = 220;
                    break;
                    
                case 243:
                    vector = 108;
                    break;
                    
                case 244:
                    vector = 192;
                    break;
                    
                case 245:
                    vector = 120;
                    break;
                    
                case 246:
                    vector = 112;
                    break;
                    
                case 247:
                    vector = 81;
                    break;
                    
                case 248:
                    vector = 152;
                    break;
                    
                case 249:
                    vector = 28;
                    break;
                    
                case 250:
                    vector = 250;
                    break;
                    
                case 251:
                    vector = 234;
                    break;
                    
                case 252:
                    vector = 105;
                    break;
                    
                case 253:
                    vector = 68;
                    break;
                    
                case 254:
                    vector = 189;
                    break;
                    
                default:
                    vector = 34;
                    break;
                    
            }
            
            int lowParam = (localVariablesKey & 0xFF);
            lowParam -= vector;
            
            if (lowParam < 0) {
                lowParam += 256;
            }
            
            int highParam = ((localVariablesKey & 0xFFFF) >>> 8);
            highParam -= vector;
            
            if (highParam < 0) {
                highParam += 256;
            }
            
            for (int x = 0; x < decryptionBuffer.length; x++) {
                int position = x;
                
                if ((position % 2) == 0) {
                    decryptionBuffer[x] ^= lowParam;
                    lowParam = ((lowParam >>> 3) | 32 * lowParam);
                    lowParam ^= decryptionBuffer[x];
                    lowParam &= 0xFF;
                }
                else {
                    decryptionBuffer[x] ^= highParam;
                    highParam = ((highParam >>> 3) | 32 * highParam);
                    highParam ^= decryptionBuffer[x];
                    highParam &= 0xFF;
                }
            }
            
            stringCache[primaryKey] = new String(decryptionBuffer).intern();
        }
        
        decodedString = stringCache[primaryKey];
                
        return decodedString;
    }
    
}
