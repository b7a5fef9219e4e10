package uniform.custom.kt.noarg

/**
 * Marks a class for Kotlin's no-arg compiler plugin (configured in pom.xml), which gives it a
 * constructor without arguments for JSON parsing.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class NoArg
