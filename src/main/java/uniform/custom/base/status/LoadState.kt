package uniform.custom.base.status

/**
 * What a page shows: loading, empty, a network error, or its content.
 */
enum class LoadState {
    LOADING, EMPTY, NETERROR, CONTENT
}
