/*
 * Returns data when code is 200, otherwise throws ZwwlException with code and err_msg.
 */
package service.net.data

import service.net.exception.ZwwlException
import service.net.model.BaseModel

fun <T> BaseModel<T>.convertData(): T {
  if (this.code != 200) {
    throw ZwwlException(code, err_msg)
  } else {
    return this.data
  }
}
