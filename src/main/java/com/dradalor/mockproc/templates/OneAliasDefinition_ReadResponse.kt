package com.dradalor.mockproc.templates

/**
 * Sample ReadResponse for a OneAliasDefinition request.
 */
const val OneAliasDefinition_ReadResponse = """{
        "CommuniqueType":"ReadResponse",
        "Header":{
            "MessageBodyType":"OneAliasDefinition",
            "StatusCode":"200 OK",
            "Url":"/alias"
        },
        "Body":{
            "Alias":{
                "href":"/alias/1",
                "Name":"Kitchensink",
                "Resource":{
                    "href":"/zone/1"
                }
            }
        }
    }"""
