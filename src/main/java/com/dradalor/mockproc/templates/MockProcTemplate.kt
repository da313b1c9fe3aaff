package com.dradalor.mockproc.templates

/*
 * Server response templates are placed in separate files for better organization.
 */
