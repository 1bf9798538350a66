package ixdafen.zone.shared.flow

import kotlinx.serialization.json.Json

/** Shared JSON config for flow files. */
val flowJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
    encodeDefaults = true
    classDiscriminator = "type"
}

/**
 * The `{{var}}` substitution language. Replaces each `{{name}}` with the
 * string from [variables]; missing variables become empty. Non-variable text is passed through untouched.
 */
fun substituteVariables(template: String, variables: Map<String, String>): String {
    // Without any '{' there can be no placeholder.
    if (template.indexOf('{') < 0) return template
    val out = StringBuilder()
    var i = 0
    while (i < template.length) {
        val open = template.indexOf("{{", i)
        if (open < 0) {
            out.append(template, i, template.length)
            break
        }
        out.append(template, i, open)
        val close = template.indexOf("}}", open + 2)
        if (close < 0) {
            // An unclosed "{{" and everything after it is copied literally.
            out.append(template, open, template.length)
            break
        }
        // Names are trimmed: with who=Bob, "Hi {{ who }}!" becomes "Hi Bob!".
        val name = template.substring(open + 2, close).trim()
        out.append(variables[name].orEmpty())
        // Substituted values are not rescanned for placeholders.
        i = close + 2
    }
    return out.toString()
}
