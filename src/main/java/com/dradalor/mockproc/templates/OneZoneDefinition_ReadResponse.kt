package com.dradalor.mockproc.templates

/**
 * Sample ReadResponse for a OneZoneDefinition request on zone 1.
 */
const val OneZoneDefinition_ReadResponse = """{
        "CommuniqueType":"ReadResponse",
        "Header":{
            "MessageBodyType":"OneZoneDefinition",
            "StatusCode":"200 OK",
            "Url":"/zone",
            "ClientTag":""
        },
        "Body":{
            "Zone":{
                "href":"/zone/1",
                "Name":"LAMP",
                "ControlType":"Dimmed",
                "Category":{
                    "Type":"OneTableLamp",
                    "IsLight":true
                },
                "Device":{
                    "href":"/device/1"
                }
            }
        }
    }"""
