package com.component.upload

/**
 * The answer to a log upload: code 200 means the server took it.
 */
class LogUpLoadEntity {
    var code: Int = 0
}
