/*
 * Jackson type token that keeps the generic List<DeviceBean> type for deserializing JSON arrays.
 */
package device.cpu;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.prettyo.bean.DeviceBean;

import java.util.List;

public class DeviceBeanListType
    extends TypeReference<List<DeviceBean>> {
}
