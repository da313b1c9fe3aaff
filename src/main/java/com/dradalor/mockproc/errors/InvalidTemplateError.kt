/*
 * Exception whose message embeds the template text that failed processing.
 */
package com.dradalor.mockproc.errors

class InvalidTemplateError(template: String): Exception("An error occurred trying to process a template: $template")
